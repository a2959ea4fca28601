package com.lorrivio.fitter.api;

import android.content.Context;

import com.lorrivio.fitter.api.callback.FileDownloadCallBack;
import com.lorrivio.fitter.api.dto.CourseActionDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This is action download for includes downloading of intro, pre,main video
 */
public class PureActionDownload {

    /**
     * Passed as the expiry argument to every download request.
     */
    public static final long VIDEO_EXPIRE = 0;
    private DownloadManager mDownloadManager;
    private OnDownloadStateListener mOnDownloadStateListener;
    protected Context mContext;
    private List<CourseActionDTO> mList;
    /**
     * Index of the action being downloaded. It advances only through getNextdata and ends equal to
     * the list size.
     */
    private int mActionDownloadIndex = 0;
    private boolean isTotalCancel = false;


    public PureActionDownload(Context context, List<CourseActionDTO> list, OnDownloadStateListener onDownloadStateListener) {
        mContext = context;
        // A null list is treated as empty, which reports downloaded at once.
        mList = (list == null) ? new ArrayList<CourseActionDTO>() : list;
        mDownloadManager = new DownloadManager(mContext);
        mOnDownloadStateListener = onDownloadStateListener;
    }


    public void startDownload() {
        downloadList();
    }


    /**
     * Starts at mActionDownloadIndex, skips break actions (type 2), and downloads one action at a
     * time, each finishing before the next begins.
     */
    private void downloadList() {
        //-- a break first is skipped as later ones are; with nothing to download, it is done
        CourseActionDTO firstData = mList.isEmpty() ? null : mList.get(mActionDownloadIndex);
        if (firstData != null && firstData.getActionType() == 2) {
            firstData = getNextdata();
        }
        if (firstData == null) {
            if (mOnDownloadStateListener != null) {
                mOnDownloadStateListener.downloaded(mList);
            }
            return;
        }
        if (mOnDownloadStateListener != null) {
            mOnDownloadStateListener.startDownload();
            // The first progress report carries the index of the first real action; with a leading
            // break among 3 items it reads (3, 1).
            mOnDownloadStateListener.downloading(mList.size(), mActionDownloadIndex);
        }

        //-- download is callback of a recursion
        ActionDownloadHandler actionDownloadHandler = new ActionDownloadHandler(mContext, firstData) {

            @Override
            public void onActionDownloaded(CourseActionDTO actionData) {

                // Must run before getNextdata, because it writes to the current index and
                // getNextdata advances it.
                PureActionDownload.this.restoreListData(actionData);

                CourseActionDTO nextData = getNextdata();

                // After the last action the report is (size, size), e.g. (3, 3) for three actions.
                if (mOnDownloadStateListener != null) {
                    mOnDownloadStateListener.downloading(PureActionDownload.this.mList.size(),
                            PureActionDownload.this.mActionDownloadIndex);
                }
                //download again
                if (!isTotalCancel) {
                    if (nextData != null) {
                        // Inside this handler, startDownload is the handler's own method. The same
                        // handler is reused with the next action's URLs, and _urlIndex is already
                        // back at 0.
                        setDownloadData(nextData);
                        startDownload();
                    } else {
                        //finish download all
                        if (mOnDownloadStateListener != null) {
                            mOnDownloadStateListener.downloaded(mList);
                        }
                    }
                }
            }
        };

        actionDownloadHandler.startDownload();
    }

    protected void restoreListData(CourseActionDTO actionData) {
        mList.set(mActionDownloadIndex, actionData);
    }

    /**
     * Advances the index past break actions, recursing once per consecutive break. It returns
     * null, with the index at the list size, when none remain.
     */
    protected CourseActionDTO getNextdata() {
        mActionDownloadIndex++;
        if (mActionDownloadIndex < mList.size()) {
            CourseActionDTO tempData = mList.get(mActionDownloadIndex);
            //ignore break type.
            if (tempData.getActionType() == 2) {
                return getNextdata();
            }
            return tempData;
        }
        return null;
    }


    /**
     * Stops the chain at the next action callback and calls cancelDownload on the download
     * manager.
     */
    public void setTotalCancel(boolean totalCancel) {
        isTotalCancel = totalCancel;
        mDownloadManager.cancelDownload();
    }

    public interface OnDownloadStateListener {
        public void downloading(int total, int current);

        public void downloaded(List<CourseActionDTO> data);

        public void startDownload();

        public void cancelDownload();
    }

    /**
     * Downloads one action's three videos one at a time in the order intro, preview, main, then
     * calls onActionDownloaded.
     */
    public class ActionDownloadHandler extends FileDownloadCallBack {
        private static final int INTRO = 0;
        private static final int PRE = INTRO + 1;
        private static final int MAIN = PRE + 1;
        private CourseActionDTO _data;
        private int _urlIndex = 0;

        public void setDownloadData(CourseActionDTO data) {
            _data = data;
            // URL order must match INTRO, PRE and MAIN, since the index checks and file path
            // setters rely on it.
            _URL = new String[]{
                    "http://api.fitness.example" + data.getVideoIntroduceUrl(),
                    "http://api.fitness.example" + data.getVideoPreviewUrl(),
                    "http://api.fitness.example" + data.getMainViedoUrl()};
        }

        private String[] _URL;

        public ActionDownloadHandler(Context context, CourseActionDTO data) {
            _data = data;
            _URL = new String[]{
                    "http://api.fitness.example" + data.getVideoIntroduceUrl(),
                    "http://api.fitness.example" + data.getVideoPreviewUrl(),
                    "http://api.fitness.example" + data.getMainViedoUrl()};
        }

        public void startDownload() {
            mDownloadManager.downloadFile(_URL[_urlIndex], VIDEO_EXPIRE, this);
        }

        @Override
        public void onFileDownloaded(String url, File file) {
            // The main video ends the action; _urlIndex resets to 0 first so a reused handler
            // starts again at the intro.
            if (url.equals(_URL[MAIN])) {
                _urlIndex = 0;
                _data.setMainVideoFilePath(file.getAbsolutePath());
                onActionDownloaded(_data);
            } else {
                if (_urlIndex == INTRO) {
                    _data.setIntroduceFilePath(file.getAbsolutePath());
                }
                if (_urlIndex == PRE) {
                    _data.setPreviewFilePath(file.getAbsolutePath());
                }
                // Moves on to the next URL of the same action.
                _urlIndex++;
                startDownload();
            }
        }

        /**
         * Empty by default; downloadList overrides it to chain the next action.
         */
        public void onActionDownloaded(CourseActionDTO data) {

        }
    }
}
