/*
 * Lists the phone's contacts and sends an invitation to the ones the user has checked. onCreate
 * loads the contacts through AppContext into mContacts and hands them to an InviteFriendAdapter.
 * The check-all button flips every contact's checked state. The send button asks the adapter for
 * the checked numbers and posts them through BusinessAPI with the account's access token. A
 * successful reply shows a toast and closes the screen; errors and failure codes go to
 * NetErrorProcessor.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.adapter.InviteFriendAdapter;
import com.lorrivio.fitter.ui.model.ContactInfo;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.AppContext;

import java.util.List;

public class InviteFriendActivity extends CommonActivity {

    @InjectView(R.id.btn_check_all)
    Button mBtnCheckAll;

    @InjectView(R.id.lv_contacts)
    ListView mLVContacts;

    @InjectView(R.id.tv_titleBar_back)
    TextView mTVBack;

    @InjectView(R.id.tv_titleBar_title)
    TextView mTVTitle;

    @InjectView(R.id.btn_send_invite)
    Button mBtnInvite;

    private List<ContactInfo> mContacts;

    private InviteFriendAdapter mAdapterContact;

    /**
     * Tracks what the last check-all press set. It starts false, so the first press checks every
     * contact and the next one clears them all.
     */
    private boolean isAllChecked;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, InviteFriendActivity.class);
    }

    protected int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTVTitle.setText("邀请好友");

        mAdapterContact = new InviteFriendAdapter(this);
        mLVContacts.setAdapter(mAdapterContact);

        mContacts = AppContext.getPhoneContacts(this);

        mAdapterContact.setData(mContacts, true);

        isAllChecked = false;
    }


    @OnClick(R.id.tv_titleBar_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.btn_send_invite)
    public void onInviteClick() {
        sendInvite();
    }

    @OnClick(R.id.btn_check_all)
    public void onCheckAll() {
        checkAll();
    }

    public void sendInvite() {
        String phoneNums = mAdapterContact.getCheckedPhoneNum();
        // When the adapter returns null, no request is sent and the screen stays open.
        if (phoneNums != null) {
            String cookie = AccountManager.getFitter().getAccesstoken();
            BusinessAPI.inviteFriend(new AQuery(this), phoneNums, cookie, new BusinessAPI.InviteFriendCallback() {
                @Override
                public void onError(String url, AjaxStatus status) {
                    NetErrorProcessor.processError(InviteFriendActivity.this, status);
                }

                @Override
                public void onCodeSuccess(String url, CodeDTO object, AjaxStatus status) {
                    showToast("发送成功");
                    finish();
                }

                @Override
                public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {
                    NetErrorProcessor.processCodeFailure(InviteFriendActivity.this, codeDTO);
                }
            });
        }
    }

    public void checkAll() {
        // The flag is flipped before it is applied, and rows are redrawn only after every contact
        // has been updated.
        isAllChecked = !isAllChecked;

        setCheckAllData(isAllChecked);
        mAdapterContact.notifyDataSetChanged();
    }

    public void setCheckAllData(boolean checked) {
        // Writes into the ContactInfo objects of mContacts, the list that onCreate passed to the
        // adapter.
        for (ContactInfo contactInfo : mContacts) {
            contactInfo.setChecked(checked);
        }
    }
}
