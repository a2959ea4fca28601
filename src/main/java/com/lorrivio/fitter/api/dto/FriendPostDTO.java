package com.lorrivio.fitter.api.dto;

/**
 * A user as shown on its own (fitter star, leader, friend); built by Mapper, not parsed. Same
 * members as FriendItemDTO.
 */
public class FriendPostDTO extends FriendItemDTO {
}
