/*
 * Base for activities without a map: onCreate creates the navigator, registers the activity with
 * the application, sets the subclass's layout, binds the annotated views and builds the ViewTool
 * that the toast and image methods forward to. onDestroy undoes the registration. Two helpers read
 * and write JSON strings stored by key in the local JsonString table.
 */
package com.lorrivio.fitter.ui.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.FitterApplication;
import com.lorrivio.fitter.ui.database.DBOpenHelper;
import com.lorrivio.fitter.ui.navigation.Navigator;
import com.lorrivio.fitter.util.ViewTool;
import com.lorrivio.fitter.util.ViewToolImp;

/**
 * 所有不用地图的Activity的父类
 * 只留下获取布局文件的抽象方法可以统一实现
 */
public abstract class CommonNoMapActivity extends Activity implements ViewTool {

    /**
     * Created at the end of onCreate, and all five ViewTool methods below forward to it, so none
     * of them may be called before onCreate.
     */
    private ViewTool mViewTool;
    protected Navigator navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigator = new Navigator(this);
        // Registered so that FitterApplication.finishAllActivities can close this screen.
        ((FitterApplication) getApplication()).addActivity(getClass().getName(), this);
        // The layout must be set before injectViews, because binding looks up the annotated ids in
        // the content view.
        setContentView(getLayoutId());
        injectViews();

        mViewTool = new ViewToolImp(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FitterApplication app = (FitterApplication) getApplication();
        // The entry is removed only while it still points to this instance, so destroying an older
        // instance does not remove a newer one registered under the same class name.
        if (app.getExistActivity(getClass().getName()) == this) {
            app.removeActivity(getClass().getName());
        }
    }

    // 抽象方法
    protected abstract int getLayoutId();

    private void injectViews() {
        ButterKnife.inject(this);
    }

    @Override
    public void showToast(String msg) {
        mViewTool.showToast(msg);
    }

    @Override
    public void showToast(int resId) {
        mViewTool.showToast(resId);
    }

    @Override
    public void ajaxImage(ImageView imgView, String url) {
        mViewTool.ajaxImage(imgView, url);
    }

    @Override
    public void ajaxImageMini(ImageView imgView, String url) {
        mViewTool.ajaxImageMini(imgView, url);
    }

    @Override
    public void loadImage(ImageView imgView, String url) {
        mViewTool.loadImage(imgView, url);
    }

    /**
     * 获取表中的数据
     * @param sName 表中的字段sName也就是存储json字符串的key
     * @return 存储在该key下的json字符串
     */
    protected String getTableData(String sName){
        String jsonString = null;
        DBOpenHelper dBhelper = new DBOpenHelper(this);
        SQLiteDatabase db = dBhelper.getReadableDatabase();
        // Each call opens its own readable database and reads sContent from the first matching row
        // only; if no row matches, the method returns null.
        Cursor cursor = db.query("JsonString", null, "sName=?", new String[]{sName}, null, null, null);
        if(cursor.moveToNext()){
            jsonString =  cursor.getString(cursor.getColumnIndex("sContent"));
        }

        cursor.close();
        db.close();
        return jsonString;
    }

    /**
     * 向表中插入或更新某条数据
     * @param sName 表中的字段sName也就是存储json字符串的key
     * @param sContent 向该key下存储的json字符串
     */
    protected void storeData(String sName, String sContent){
        // The key is looked up first, and that lookup closes its own connection; the result then
        // chooses insert for a new key or update for an existing one, so storing key k twice
        // inserts one row and then overwrites it.
        String jsonString = getTableData(sName);
        DBOpenHelper dBhelper = new DBOpenHelper(this);
        SQLiteDatabase db = dBhelper.getWritableDatabase();
        if(jsonString == null){
            ContentValues contentValues=new ContentValues();
            contentValues.put("sName",sName);
            contentValues.put("sContent", sContent);
            db.insert("JsonString", null, contentValues);
        }else{
            ContentValues contentValues=new ContentValues();
            contentValues.put("sContent", sContent);
            db.update("JsonString", contentValues, "sName=?", new String[]{sName});
        }
        db.close();
    }
}
