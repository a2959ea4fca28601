/*
 * Lets the user pick one of eleven image filters from a radio group, and reports each change as a
 * newly built GPUImage filter together with its FilterType. The constructor checks the origin
 * button before it attaches the group listener, so that first check notifies no one. On each
 * change the listener maps the checked button id twice: once to a filter object and once to the
 * enum. setCurrentFilter goes the other way, from enum to button, and checking that button fires
 * the same listener. When a filter is added, all three switch statements must be kept in step.
 */
package com.lorrivio.fitter.ui.component;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;

import com.lorrivio.fitter.R;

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

public class FilterSelectView extends CommonView {

    /**
     * Filled by ButterKnife inside the CommonView constructor, so they are non-null when initViews
     * runs; they are package-private so the injector can assign them.
     */
    @InjectView(R.id.radio_btn_filter_lomo) RadioButton mRadioBtnFilterLomo;
    @InjectView(R.id.radio_btn_filter_origin) RadioButton mRadioBtnFilterOrigin;
    @InjectView(R.id.radio_btn_filter_lavender) RadioButton mRadioBtnFilterLavender;
    @InjectView(R.id.radio_btn_filter_sharpenfilter) RadioButton mRadioBtnFilterSharpenfilter;
    @InjectView(R.id.radio_btn_filter_indigo) RadioButton mRadioBtnFilterIndigo;
    @InjectView(R.id.radio_btn_filter_moon) RadioButton mRadioBtnFilterMoon;
    @InjectView(R.id.radio_btn_filter_film) RadioButton mRadioBtnFilterFilm;
    @InjectView(R.id.radio_btn_filter_sweety) RadioButton mRadioBtnFilterSweety;
    @InjectView(R.id.horizontal_scroll_view) HorizontalScrollView mHorizontalScrollView;
    @InjectView(R.id.radio_btn_filter_amber) RadioButton mRadioBtnFilterAmber;
    @InjectView(R.id.radio_group_filters) RadioGroup mRadioGroupFilters;
    @InjectView(R.id.radio_btn_filter_black) RadioButton mRadioBtnFilterBlack;
    @InjectView(R.id.radio_btn_filter_osaka) RadioButton mRadioBtnFilterOsaka;

    /**
     * Null until setOnFilterChangeListener is called; changes made before then are not reported.
     */
    private OnFilterChangeListener mOnFilterChangeListener;

    public FilterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Checked before the listener is attached, so the default selection produces no callback.
        mRadioBtnFilterOrigin.setChecked(true);
        mRadioGroupFilters.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mOnFilterChangeListener != null) {
                    // Both lookups read the group's current checked id, and a new filter instance
                    // is built on every change. If the group is cleared, the id is -1 and the
                    // filter lookup throws IllegalStateException.
                    mOnFilterChangeListener.onFilterChange(getFilterByRadioBtnId(group.getCheckedRadioButtonId()),
                            getFilterTypeByRadioBtnId(group.getCheckedRadioButtonId()));
                }
            }
        });
    }

    /**
     * Set the current filter according to the filter type
     */
    public void setCurrentFilter(FilterType filterType) {
        // Checking the button fires the group listener, so the registered listener receives the
        // new filter. Checking the button that is already checked changes nothing and fires
        // nothing. A null filterType makes the switch throw NullPointerException.
        getRadioBtnFilterByType(filterType).setChecked(true);
    }

    /**
     * Get the radio button by filter type
     */
    private RadioButton getRadioBtnFilterByType(FilterType filterType) {
        RadioButton filterRadioBtn;
        // Every FilterType constant has a case, so the default branch is reached only if a
        // constant is added without a matching case here.
        switch (filterType) {
            case ORIGIN:
                filterRadioBtn = mRadioBtnFilterOrigin;
                break;
            case AMBER:
                filterRadioBtn = mRadioBtnFilterAmber;
                break;
            case MOON:
                filterRadioBtn = mRadioBtnFilterMoon;
                break;
            case LOMO:
                filterRadioBtn = mRadioBtnFilterLomo;
                break;
            case OSAKA:
                filterRadioBtn = mRadioBtnFilterOsaka;
                break;
            case BLACK:
                filterRadioBtn = mRadioBtnFilterBlack;
                break;
            case LAVENDER:
                filterRadioBtn = mRadioBtnFilterLavender;
                break;
            case SWEETY:
                filterRadioBtn = mRadioBtnFilterSweety;
                break;
            case SHARPENFILTER:
                filterRadioBtn = mRadioBtnFilterSharpenfilter;
                break;
            case FILM:
                filterRadioBtn = mRadioBtnFilterFilm;
                break;
            case INDIGO:
                filterRadioBtn = mRadioBtnFilterIndigo;
                break;
            default:
                throw new IllegalStateException("No filter of that type!");
        }

        return filterRadioBtn;
    }

    /**
     * Get the filter by its radio button id
     */
    private GPUImageFilter getFilterByRadioBtnId(int checkedId) {
        // Each call allocates a fresh filter, and the amber, indigo and origin cases read
        // resources every time they run.
        GPUImageFilter filter;
        switch (checkedId) {
            case R.id.radio_btn_filter_origin:
                // Builds a normal blend with the transparent drawable as its second input.
                // createBlendFilter returns null on failure, and that null is passed to the
                // listener.
                filter = createBlendFilter(getContext(), GPUImageNormalBlendFilter.class, R.drawable.transparent);
                break;
            case R.id.radio_btn_filter_amber:
                GPUImageToneCurveFilter amberFilter = new GPUImageToneCurveFilter();
                // Curve points are parsed from the raw tone-curve resource each time this case
                // runs.
                amberFilter.setFromCurveFileInputStream(getContext().getResources().openRawResource(R.raw.tone_cuver_sample));
                filter = amberFilter;
                break;
            case R.id.radio_btn_filter_moon:
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                // Centred at the middle of the image in normalized coordinates (0.5, 0.5),
                // darkening towards black between 0.3 and 0.75 of the distance from the centre.
                filter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
                break;
            case R.id.radio_btn_filter_lomo:
                filter = new GPUImageColorInvertFilter();
                break;
            case R.id.radio_btn_filter_osaka:
                filter = new GPUImageSobelEdgeDetection();
                break;

            case R.id.radio_btn_filter_black:
                filter = new GPUImageGrayscaleFilter();//黑白
                break;
            case R.id.radio_btn_filter_lavender:
                filter = new GPUImageSepiaFilter();//复古
                break;
            case R.id.radio_btn_filter_sweety:
                // A contrast of 1.0 leaves the image unchanged, so 2.0 doubles it.
                filter = new GPUImageContrastFilter(2.0f);//过度
                break;
            case R.id.radio_btn_filter_sharpenfilter:
                GPUImageSharpenFilter sharpenfilter = new GPUImageSharpenFilter();
                // A sharpness of 0 leaves the image unchanged; 2.0 sharpens edges noticeably.
                sharpenfilter.setSharpness(2.0f);
                filter = sharpenfilter;//锐化
                break;

            case R.id.radio_btn_filter_film:
                // Contrast 4.0 is the top of the filter's range, twice the sweety setting.
                filter = new GPUImageContrastFilter(4.0f);//添加对比度
                break;
            case R.id.radio_btn_filter_indigo:
                GPUImageLookupFilter amatorkaFilter = new GPUImageLookupFilter();//紫色滤镜
                // The colour mapping comes entirely from this lookup image, which is decoded again
                // on every selection of this button.
                amatorkaFilter.setBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.lookup_amatorka));
                filter = amatorkaFilter;
                break;
            default:
                throw new IllegalStateException("No filter of that type!");
        }

        return filter;
    }

    /**
     * Creates the two-input filter through its class's no-argument constructor and sets the
     * decoded drawable as its second input. Any exception, for example from a class with no
     * accessible no-argument constructor, is printed and makes the result null, so callers must
     * accept a null filter.
     */
    private GPUImageFilter createBlendFilter(Context ctx, Class<? extends GPUImageTwoInputFilter> filterClass,
                                             int resId) {
        GPUImageTwoInputFilter res = null;

        try {
            res = filterClass.newInstance();
            res.setBitmap(BitmapFactory.decodeResource(ctx.getResources(), resId));
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }

        return res;
    }

    /**
     * Get the filter type by its radio button id
     */
    private FilterType getFilterTypeByRadioBtnId(int checkedId) {
        // Uses the same ids as getFilterByRadioBtnId; an id missing from this switch makes the
        // listener throw.
        FilterType filterType;
        switch (checkedId) {
            case R.id.radio_btn_filter_origin:
                filterType = FilterType.ORIGIN;
                break;
            case R.id.radio_btn_filter_amber:
                filterType = FilterType.AMBER;
                break;
            case R.id.radio_btn_filter_moon:
                filterType = FilterType.MOON;
                break;
            case R.id.radio_btn_filter_lomo:
                filterType = FilterType.LOMO;
                break;
            case R.id.radio_btn_filter_osaka:
                filterType = FilterType.OSAKA;
                break;
            case R.id.radio_btn_filter_black:
                filterType = FilterType.BLACK;
                break;
            case R.id.radio_btn_filter_lavender:
                filterType =FilterType. LAVENDER;
                break;
            case R.id.radio_btn_filter_sweety:
                filterType =FilterType. SWEETY;
                break;
            case R.id.radio_btn_filter_sharpenfilter:
                filterType =FilterType. SHARPENFILTER;
                break;
            case R.id.radio_btn_filter_film:
                filterType =FilterType. FILM;
                break;
            case R.id.radio_btn_filter_indigo:
                filterType =FilterType. INDIGO;
                break;
            default:
                throw new IllegalStateException("No filter of that type!");
        }

        return filterType;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.mOnFilterChangeListener = onFilterChangeListener;
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id the injector binds, or injection fails inside the
        // CommonView constructor.
        return R.layout.view_filter_select;
    }

    /**
     * Called with a new filter on each change; for ORIGIN the filter can be null.
     */
    public static interface OnFilterChangeListener {
        public void onFilterChange(final GPUImageFilter filter, FilterType filterType);
    }

    /**
     * Each constant needs a button in getRadioBtnFilterByType and an id mapping in both id
     * switches.
     */
    public enum FilterType {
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
}
