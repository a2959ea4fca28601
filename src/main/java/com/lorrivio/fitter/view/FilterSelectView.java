/*
 * Shows a scrollable row of eleven filter radio buttons and turns each selection into a newly
 * built GPUImage filter plus its FilterType, sent to one registered listener. setupViews inflates
 * the layout, binds the buttons and wires the group listener. When a filter is added, three
 * switches must stay in step: enum to button, button id to filter, and button id to type.
 */
package com.lorrivio.fitter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.framework.BaseView;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class FilterSelectView extends BaseView {
    private HorizontalScrollView mHorizontalScrollView;
    private RadioGroup mRadioGroupFilters;
    private RadioButton mRadioBtnFilterOrigin, mRadioBtnFilterAmber, mRadioBtnFilterMoon, mRadioBtnFilterLomo,
            mRadioBtnFilterOsaka, mRadioBtnFilterBlack, mRadioBtnFilterLavender, mRadioBtnFilterSweety, mRadioBtnFilterSharpenfilter,
            mRadioBtnFilterFilm, mRadioBtnFilterIndigo;
    /**
     * Null until setOnFilterChangeListener is called; selections made before that are not reported
     * later.
     */
    private OnFilterChangeListener mOnFilterChangeListener;

    public FilterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupViews() {
        // The layout must be inflated before findViews looks up ids, and every button must be
        // bound before initViews touches them.
        setContentView(R.layout.view_filter_select);
        findViews();
        initViews();
    }

    private void findViews() {
        mHorizontalScrollView = findView(R.id.horizontal_scroll_view, HorizontalScrollView.class);
        mRadioGroupFilters = findView(R.id.radio_group_filters, RadioGroup.class);
        mRadioBtnFilterOrigin = findView(R.id.radio_btn_filter_origin, RadioButton.class);
        mRadioBtnFilterAmber = findView(R.id.radio_btn_filter_amber, RadioButton.class);
        mRadioBtnFilterMoon = findView(R.id.radio_btn_filter_moon, RadioButton.class);
        mRadioBtnFilterLomo = findView(R.id.radio_btn_filter_lomo, RadioButton.class);
        mRadioBtnFilterOsaka = findView(R.id.radio_btn_filter_osaka, RadioButton.class);
        mRadioBtnFilterBlack = findView(R.id.radio_btn_filter_black, RadioButton.class);
        mRadioBtnFilterLavender = findView(R.id.radio_btn_filter_lavender, RadioButton.class);
        mRadioBtnFilterSweety = findView(R.id.radio_btn_filter_sweety, RadioButton.class);
        mRadioBtnFilterSharpenfilter = findView(R.id.radio_btn_filter_sharpenfilter, RadioButton.class);
        mRadioBtnFilterFilm = findView(R.id.radio_btn_filter_film, RadioButton.class);
        mRadioBtnFilterIndigo = findView(R.id.radio_btn_filter_indigo, RadioButton.class);
    }

    private void initViews() {
        // Checked before the listener is attached, so the default origin choice is never sent to
        // the listener.
        mRadioBtnFilterOrigin.setChecked(true);
        mRadioGroupFilters.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mOnFilterChangeListener != null) {
                    // Both lookups read the group's current checked id. A new filter is built on
                    // every change, so each pick decodes bitmaps or opens resources afresh.
                    mOnFilterChangeListener.onFilterChange(getFilterByRadioBtnId(group.getCheckedRadioButtonId()),
                            getFilterTypeByRadioBtnId(group.getCheckedRadioButtonId()));
                }
            }
        });
    }

    /**
     * Checking a button inside the group unchecks the old one. When the checked button changes,
     * this fires the group listener, so the call also reports the new filter. A null type throws
     * NullPointerException at the switch.
     */
    public void setCurrentFilter(FilterType filterType) {
        getRadioBtnFilterByType(filterType).setChecked(true);
    }

    /**
     * Covers all eleven constants; the default branch runs only for a constant added to FilterType
     * without a case here.
     */
    private RadioButton getRadioBtnFilterByType(FilterType filterType) {
        switch (filterType) {
            case ORIGIN:
                return mRadioBtnFilterOrigin;
            case AMBER:
                return mRadioBtnFilterAmber;
            case MOON:
                return mRadioBtnFilterMoon;
            case LOMO:
                return mRadioBtnFilterLomo;
            case OSAKA:
                return mRadioBtnFilterOsaka;
            case BLACK:
                return mRadioBtnFilterBlack;
            case LAVENDER:
                return mRadioBtnFilterLavender;
            case SWEETY:
                return mRadioBtnFilterSweety;
            case SHARPENFILTER:
                return mRadioBtnFilterSharpenfilter;
            case FILM:
                return mRadioBtnFilterFilm;
            case INDIGO:
                return mRadioBtnFilterIndigo;
            default:
                throw new IllegalStateException("No filter of that type!");
        }
    }

    /**
     * Builds a fresh filter with fixed settings for a button id; any other id, including -1 when
     * nothing is checked, throws IllegalStateException. SWEETY and FILM share the contrast filter
     * at 2.0 and 4.0, and the sharpen case sets sharpness 2.0.
     */
    private GPUImageFilter getFilterByRadioBtnId(int radioBtnId) {
        switch (radioBtnId) {
            case R.id.radio_btn_filter_origin:
                // The origin choice is a normal blend with the launcher icon as second input; when
                // createBlendFilter fails, this case returns null.
                return createBlendFilter(getContext(), GPUImageNormalBlendFilter.class, R.drawable.ic_launcher);
            case R.id.radio_btn_filter_amber:
                GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
                // The tone curve is read from a raw resource stream each time amber is chosen.
                toneCurveFilter.setFromCurveFileInputStream(
                        getContext().getResources().openRawResource(R.raw.tone_cuver_sample));
                return toneCurveFilter;
            case R.id.radio_btn_filter_moon:
                // Centre is the middle, (0.5, 0.5) in normalised coordinates, with black vignette
                // colour, start 0.3 and end 0.75.
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                return new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            case R.id.radio_btn_filter_lomo:
                return new GPUImageColorInvertFilter();
            case R.id.radio_btn_filter_osaka:
                return new GPUImageSobelEdgeDetection();
            case R.id.radio_btn_filter_black:
                return new GPUImageGrayscaleFilter();
            case R.id.radio_btn_filter_lavender:
                return new GPUImageSepiaFilter();
            case R.id.radio_btn_filter_sweety:
                return new GPUImageContrastFilter(2.0f);
            case R.id.radio_btn_filter_sharpenfilter:
                GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
                sharpness.setSharpness(2.0f);
                return sharpness;
            case R.id.radio_btn_filter_film:
                return new GPUImageContrastFilter(4.0f);
            case R.id.radio_btn_filter_indigo:
                GPUImageLookupFilter lookup = new GPUImageLookupFilter();
                // The lookup image is decoded from resources on each selection and set as the
                // filter's second input.
                lookup.setBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.lookup_amatorka));
                return lookup;
            default:
                throw new IllegalStateException("No filter of that type!");
        }
    }

    /**
     * Instantiates filterClass by reflection, which needs a public no-argument constructor, then
     * decodes drawableId and sets it as the second input. Any exception is printed and turned into
     * a null result.
     */
    private GPUImageFilter createBlendFilter(Context context, Class<? extends GPUImageTwoInputFilter> filterClass, int drawableId) {
        GPUImageTwoInputFilter filter = null;
        Bitmap bitmap;
        try {
            filter = filterClass.newInstance();
            bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
            filter.setBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }

        return filter;
    }

    /**
     * Lists the same ids as getFilterByRadioBtnId, so a filter and its type come from one button;
     * unknown ids throw IllegalStateException.
     */
    private FilterType getFilterTypeByRadioBtnId(int radioBtnId) {
        switch (radioBtnId) {
            case R.id.radio_btn_filter_origin:
                return FilterType.ORIGIN;
            case R.id.radio_btn_filter_amber:
                return FilterType.AMBER;
            case R.id.radio_btn_filter_moon:
                return FilterType.MOON;
            case R.id.radio_btn_filter_lomo:
                return FilterType.LOMO;
            case R.id.radio_btn_filter_osaka:
                return FilterType.OSAKA;
            case R.id.radio_btn_filter_black:
                return FilterType.BLACK;
            case R.id.radio_btn_filter_lavender:
                return FilterType.LAVENDER;
            case R.id.radio_btn_filter_sweety:
                return FilterType.SWEETY;
            case R.id.radio_btn_filter_sharpenfilter:
                return FilterType.SHARPENFILTER;
            case R.id.radio_btn_filter_film:
                return FilterType.FILM;
            case R.id.radio_btn_filter_indigo:
                return FilterType.INDIGO;
            default:
                throw new IllegalStateException("No filter of that type!");
        }
    }

    /**
     * Replaces any earlier listener; passing null stops reports, since the group callback checks
     * for null first.
     */
    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        mOnFilterChangeListener = onFilterChangeListener;
    }

    /**
     * Lookups go through switches, not ordinals, so reordering these constants changes nothing
     * here.
     */
    public static enum FilterType {
        ORIGIN,
        AMBER,
        MOON,
        LOMO,
        OSAKA,
        BLACK,
        LAVENDER,
        SWEETY,
        SHARPENFILTER,
        FILM,
        INDIGO
    }

    /**
     * Gets the new filter, which may be null for ORIGIN, and the type of the checked button.
     */
    public interface OnFilterChangeListener {
        public void onFilterChange(GPUImageFilter gpuImageFilter, FilterType filterType);
    }

}
