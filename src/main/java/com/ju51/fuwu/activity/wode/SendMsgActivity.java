/*
 * Builds a publish-info form from a JSON description the server sends for one category, gathers
 * what the user enters, checks it and posts it back. initViews reads the cached user and the
 * "smallCategoryId" extra and calls loadDynamicForm. On success, parseFormJson turns each group of
 * items into MetaWidget objects and records required fields and validation rules, then
 * buildFormViews lays the groups out. Image, editor, location and checkbox rows start child
 * activities whose results onActivityResult stores into shared maps. The submit button runs
 * submitForm, which merges those maps with the widget values in buildFormJson, checks them and
 * hands the JSON to postForm.
 */
package com.ju51.fuwu.activity.wode;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ju51.fuwu.activity.ActivityException;
import com.ju51.fuwu.activity.ActivityStateException;
import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.MyDynamicFormBean;
import com.ju51.fuwu.bean.UserLogin;
import com.ju51.fuwu.bean.widget.CheckboxMetaWidget;
import com.ju51.fuwu.bean.widget.EditorMetaWidget;
import com.ju51.fuwu.bean.widget.ImageMataWidget;
import com.ju51.fuwu.bean.widget.InputMetaWidget;
import com.ju51.fuwu.bean.widget.LabelMetaWidget;
import com.ju51.fuwu.bean.widget.MapMetaWidget;
import com.ju51.fuwu.bean.widget.MetaWidget;
import com.ju51.fuwu.bean.widget.RadioMetaWidget;
import com.ju51.fuwu.bean.widget.SelectMetaWidget;
import com.ju51.fuwu.bean.widget.WidgetGroupBean;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.FormatValidator;
import com.ju51.fuwu.utils.InfoDetailParser;
import com.ju51.fuwu.view.information.ImageUploadActivity;
import com.ju51.fuwu.view.popup.PhotoPickPopup;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布信息
 */
public class SendMsgActivity extends BaseActivity {
    /**
     * Log tag used for every debug line in this class.
     */
    protected static final String TAG = SendMsgActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult; each value is distinct so onActivityResult can
     * tell which child activity answered.
     */
    private static final int REQUEST_PICK_IMAGE = 5;
    private static final int REQUEST_CAPTURE_IMAGE = 6;
    private static final int REQUEST_UPLOAD_IMAGE = 7;
    private static final int REQUEST_EDIT_CONTENT = 8;
    private static final int REQUEST_SELECT_LOCATION = 9;
    private static final int REQUEST_SELECT_CHECKBOX = 10;
    public static final String APP_DIR_NAME = "ju51";
    /**
     * Static so it is shared with the camera branch of showPhotoPicker and the capture result; it
     * is also written to the saved state so the name survives if the activity is recreated while
     * the camera is open.
     */
    private static String photoFileName = "";
    /**
     * The camera writes into screenshotDir and the capture result reads the file back from the
     * same folder, so both sides must use these constants.
     */
    public static final File externalStorageDir = Environment.getExternalStorageDirectory();
    public static final File appDir = new File(externalStorageDir, APP_DIR_NAME);
    public static final File screenshotDir = new File(appDir, "images/screenshots");

    /**
     * Filled by ViewUtils.inject in initData; buildFormViews appends the image section, the field
     * groups and the submit button here, in that order.
     */
    @ViewInject(R.id.dynamic_form)
    private LinearLayout dynamicFormLayout;

    /**
     * Set in initData and used by buildFormViews, so initData must run before the form is built.
     */
    private LayoutInflater inflater;
    /**
     * Width in pixels, used to size input EditTexts to two thirds or one third of the screen.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * Taken from the "smallCategoryId" extra; sent as categoryId when loading the form and as
     * smallCategoryId when posting.
     */
    private String categoryId;

    /**
     * Cached login user; its userId goes into both the form request and the publish request.
     */
    private UserLogin.User user;

    @ViewInject(R.id.title_sendmsg)
    private RelativeLayout titleBar;
    /** 拍照或本地图片弹出框*/
    private PhotoPickPopup photoPopup;
    /**
     * Holds the bitmap most recently decoded for an upload preview.
     */
    private Bitmap previewBitmap;
    //保存需要提交的组件的路径和值
    private List<String> requiredFields = new ArrayList<String>();
    /**
     * Field name to label text, filled in buildFormViews from item positions in each group;
     * buildFormJson uses it to name an empty required field in the error toast.
     */
    private Map<String, String> fieldLabels = new HashMap<String, String>();
    /**
     * Field name to rule string, filled in parseFormJson for non-blank rules and applied to each
     * value in buildFormJson.
     */
    private Map<String, String> validateRules = new HashMap<String, String>();
    /**
     * URLs returned by the upload activity, in upload order; the index decides the submitted key,
     * and the add button is hidden once four are held.
     */
    private List<String> imageUrls = new ArrayList<String>();
    /**
     * Only ever holds the "baidu_map" key: first the server's reordered latlng, later whatever the
     * map activity returns.
     */
    private Map<String, String> locationValues = new TreeMap<String, String>();
    /**
     * Editor text per field name, replaced each time the editor activity returns.
     */
    private Map<String, String> editorContents = new TreeMap<String, String>();
    /**
     * Preview TextView of each editor row, keyed by the editor field name, so a returned text can
     * be shown under the right row.
     */
    private Map<String, TextView> editorPreviews = new TreeMap<String, TextView>();
    /**
     * Checked checkbox fields and their values; the whole map is replaced on every checkbox
     * result.
     */
    private Map<String, String> checkedItems = new TreeMap<String, String>();
    /**
     * Selected radio text per radio field name, written by the radio groups' listeners.
     */
    private Map<String, String> radioValues = new TreeMap<String, String>();
    /**
     * Ordinary non-label widgets keyed by field name; their current values are read at submit
     * time.
     */
    private Map<String, MetaWidget> inputWidgets = new TreeMap<String, MetaWidget>();
    //保存当前选中需要提交的联动组件
    private List<MetaWidget> activeWidgets = new ArrayList<MetaWidget>();

    /**
     * Sets up the layout and reads the display size; it must run before initViews, since
     * loadDynamicForm leads to buildFormViews, which needs the inflater and screenWidth.
     */
    @Override
    protected void initData() {
        setContentView(R.layout.activity_wode_sendmsg);
        ViewUtils.inject(this);
        initTitleBar(titleBar);
        setTitleBar("发布信息", 0, View.GONE, View.GONE);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        //获取屏幕宽度
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

    }

    /**
     * Routes the title back button through the exit dialog, then loads the form for the cached
     * user and the category passed in the intent; a cached user is required because its userId is
     * read right away.
     */
    @Override
    protected void initViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        user = CacheUtils.getCachedUser(context);
        categoryId = getIntent().getStringExtra("smallCategoryId");
        loadDynamicForm(user.userId, categoryId);
    }

    @Override
    protected void onViewClick(View v) {
    }

    /**
     * The hardware back key asks for the same confirmation as the title back button instead of
     * closing at once.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Only the camera file name needs saving; the form itself is fetched and built again when the
     * activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFileName", photoFileName);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // An empty or missing saved name is ignored, so the static value already held is kept.
        String savedName = savedInstanceState.getString("photoFileName");
        if (!TextUtils.isEmpty(savedName)) {
            photoFileName = savedName;
        }
    }

    /**
     * 展示退出提示框
     */
    private void showExitDialog() {
        // Inflates a fresh dialog view on each call and stores the dialog in exitDialog so the
        // cancel listener can dismiss it; confirming finishes the activity and drops the unsent
        // form.
        View view = View.inflate(getApplication(), R.layout.alertdialog_ju51, null);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        TextView tv_content = (TextView) view.findViewById(R.id.alertdialog_content);
        exitDialog = new AlertDialog.Builder(context).create();
        exitDialog.setView(view, 0, 0, 0, 0);
        tv_content.setText("信息尚未发布，确认离开吗？");
        // 确定按钮的点击事件
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 取消按钮的点击事件
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Dispatches on request code, and only when the result is RESULT_OK; any other result is
     * ignored. Gallery and camera results both lead to the upload activity, whose result adds a
     * preview and a URL; editor, map and checkbox results update their maps.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {  //读取相册缩略图信息
            if (data != null) {
                Uri originalUri = data.getData();
                // A URI with an authority is a content URI, so the file path is read from the
                // MediaStore DATA column; a URI with no authority is used as a file path directly.
                if (!TextUtils.isEmpty(originalUri.getAuthority())) {
                    Cursor cursor = context.getContentResolver().query(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (cursor == null) {
                        CommonUtils.showToast(context, "图片没找到");
                    } else {
                        int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // path stays null when the cursor has no row or the DATA column is absent,
                        // and the user is told the image was not found.
                        String path = cursor.moveToFirst() && dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                        cursor.close();
                        if (path == null) {
                            CommonUtils.showToast(context, "图片没找到");
                            return;
                        }
                        Log.i(TAG, "path=" + path);
                        //发布动态，选中从相册上传图片时，跳转到图片上传页面
                        Intent intent = new Intent(context, ImageUploadActivity.class);
                        intent.putExtra("path", path);
                        intent.putExtra("type", "info");
                        startActivityForResult(intent, REQUEST_UPLOAD_IMAGE);
                    }
                } else {
                    Log.i(TAG, "path=" + originalUri.getPath());
                    Intent intent = new Intent(context, ImageUploadActivity.class);
                    intent.putExtra("path", originalUri.getPath());
                    intent.putExtra("type", "info");
                    startActivityForResult(intent, REQUEST_UPLOAD_IMAGE);
                }
            }
        } else if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == RESULT_OK) { //拍照时读取图片信息
            // The camera was told to write to this file, so the path is rebuilt from the name
            // remembered when it was launched.
            File photoFile = new File(screenshotDir, photoFileName);
            Intent intent = new Intent(context, ImageUploadActivity.class);
            intent.putExtra("path", photoFile.getAbsolutePath());
            intent.putExtra("type", "info");
            startActivityForResult(intent, REQUEST_UPLOAD_IMAGE);
        } else if (requestCode == REQUEST_UPLOAD_IMAGE && resultCode == RESULT_OK) { //读取图片上传后的路径和URL信息
            if (data != null) {
                String imagePath = data.getStringExtra("imagePath");
                final String imageUrl = data.getStringExtra("imageUrl");
                Log.i(TAG, "图片本地路径:" + imagePath + "图片URL:" + imageUrl);
                // Four uploads is the limit: reaching it hides the add button, and the button's
                // own click check refuses a fifth.
                imageUrls.add(imageUrl);
                if (imageUrls.size() >= 4 && addImageButton != null) {
                    addImageButton.setVisibility(View.GONE);
                }

                previewBitmap = BitmapFactory.decodeFile(imagePath);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each upload gets its own preview frame with a delete button, added to the
                // preview strip built in buildFormViews.
                final FrameLayout previewLayout = (FrameLayout) inflater.inflate(R.layout.image_meta_widget, null);

                final ImageView previewImage = (ImageView) previewLayout.findViewById(R.id.preview_photo);
                previewBitmap = BitmapFactory.decodeFile(imagePath);
                previewImage.setImageBitmap(previewBitmap);

                //删除预览图片
                ImageView deleteImageButton = (ImageView) previewLayout.findViewById(R.id.delete_photo);
                // Deleting drops the preview and removes the first matching URL from the list;
                // with fewer than four left the add button shows again.
                deleteImageButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        imagePreviewLayout.removeView(previewLayout);
                        imageUrls.remove(imageUrl);
                        if (imageUrls.size() < 4) {
                            addImageButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
                imagePreviewLayout.addView(previewLayout);
            }
        } else if (requestCode == REQUEST_EDIT_CONTENT && resultCode == RESULT_OK) {  // 编辑内容之后
            if (data != null) {
                String content = data.getStringExtra("content");
                Log.i(TAG, "详情内容" + content);
                // The key is spelled "filedName" here and must match the extra the editor activity
                // returns.
                String fieldName = data.getStringExtra("filedName");
                editorContents.remove(fieldName);
                editorContents.put(fieldName, content);
                TextView editorPreview = editorPreviews.get(fieldName);
                if (editorPreview != null) {
                    String hint = "";
                    // The preview is the first paragraph cut to ten characters plus "..."; for
                    // example a fifteen-character paragraph shows its first ten and "...". If
                    // there are no paragraphs the old preview is left as it was.
                    List<String> paragraphList = InfoDetailParser.parseContent(content).getParagraphList();
                    if (paragraphList.size() > 0) {
                        hint = paragraphList.get(0);
                        try {
                            if (hint.length() > 10)
                                hint = hint.substring(0, 10) + "...";
                        } catch (Exception e) {
                        }
                        editorPreview.setText(hint);
                        editorPreview.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (requestCode == REQUEST_SELECT_LOCATION && resultCode == RESULT_OK) {  // 编辑位置之后
            if (data != null) {
                // The map is cleared before the new location goes in, so a result with no location
                // also removes the prefilled one.
                locationValues.clear();
                String location = data.getStringExtra("location");
                Log.i(TAG, "位置坐标" + location);
                if (location != null) {
                    locationValues.put("baidu_map", location);
                }
                String markAddress = data.getStringExtra("markAddress");
                Log.i(TAG, "位置描述" + markAddress);
                if (markAddress != null && mapWidgetLayout != null) {
                    // The address box is found by tag inside the group layout that buildFormViews
                    // saved as mapWidgetLayout.
                    EditText markAddressInput = (EditText) mapWidgetLayout.findViewWithTag("markAddress_baidu_map");
                    markAddressInput.setText(markAddress);
                }
            }
        } else if (requestCode == REQUEST_SELECT_CHECKBOX && resultCode == RESULT_OK) {  //多选之后
            if (data != null) {
                // Each bundle key is a checked field name and its value is the text to submit; any
                // earlier selection is dropped first.
                checkedItems.clear();
                Bundle bundle = data.getBundleExtra("checkedBundle");
                Set<String> bundleSet = bundle.keySet();
                for (Iterator iter = bundleSet.iterator(); iter.hasNext(); ) {
                    String key = (String) iter.next();
                    String value = (String) bundle.get(key);
                    Log.i(TAG, "checkedBox:[" + key + ":" + value + "]");
                    checkedItems.put(key, value.toString());
                }
            }
        }
    }

    /**
     * 加载表单
     */
    private void loadDynamicForm(final String userId, final String categoryId) {
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("userId", userId);
        params.addQueryStringParameter("categoryId", categoryId);
        params.addQueryStringParameter("dynamicFormType", "webPage");

        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.GET_DYNAMIC_FORM_JSON_URL, params, new com.lidroid.xutils.http.callback.RequestCallBack() {
            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo responseInfo) {
                Log.i(TAG, (String) responseInfo.result);
                MyDynamicFormBean bean = CacheUtils.parseCachedBean((String) responseInfo.result, MyDynamicFormBean.class);
                if (bean.code == 200) {
                    MyDynamicFormBean.DynamicFormBean dynamicFormBean = bean.data;
                    latLng = dynamicFormBean.latlng;
                    if (latLng != null) {
                        // The server gives "first,second" and the map field wants "second|first";
                        // for example "30.5,114.3" becomes "114.3|30.5". With other than two parts
                        // latLng keeps the raw string and no default location is stored.
                        String[] latlngs = latLng.split(",");
                        if (latlngs != null && latlngs.length == 2) {
                            latLng = latlngs[1] + "|" + latlngs[0];
                            locationValues.put("baidu_map", latLng);
                        }
                    }
                    List<WidgetGroupBean.WidgetGroup> widgetGroup = parseFormJson(dynamicFormBean.formJson);
                    buildFormViews(widgetGroup);
                } else {
                    CommonUtils.showToast(context, bean.msg);
                }
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                CommonUtils.showToast(context, "连接超时");
            }
        });
    }

    /**
     * Fallback location handed to the map activity when no location has been chosen yet.
     */
    private String latLng;
    /**
     * Set when an uploadImage group is built; it stays null when the form has no such group, which
     * is why the upload result checks it.
     */
    private ImageView addImageButton;
    private LinearLayout imagePreviewLayout;
    /**
     * Common layout of the group holding the "markAddress_baidu_map" field; the map result writes
     * the address into it.
     */
    private LinearLayout mapWidgetLayout;
    /**
     * The whole items array of the latest group that contained a checkbox item, handed unchanged
     * to the checkbox activity.
     */
    private String checkboxItemsJson;

    /**
     * 解析表单数据
     */
    private List<WidgetGroupBean.WidgetGroup> parseFormJson(String response) {
        WidgetGroupBean.WidgetGroup widgetItem;
        List<WidgetGroupBean.WidgetGroup> widgetGroups = new ArrayList<WidgetGroupBean.WidgetGroup>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            int rowCount = 0;
            for (int j = 0; j < dataArray.length(); j++) {
                JSONArray items = ((JSONObject) dataArray.get(j)).getJSONArray("items");
                //每一组字段的集合对象
                widgetItem = new WidgetGroupBean.WidgetGroup();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = (JSONObject) items.get(i);
                    rowCount++;

                    // A missing isRequired counts as not required.
                    boolean required = false;
                    if (item.has("isRequired")) {
                        required = item.getBoolean("isRequired");
                    }
                    String filedName = item.getString("filedName");
                    String componentName = item.has("componentName") ? item.getString("componentName") : null;
                     /*保存必须要填写的组件*/
                    if (required && !"activeComponent".equalsIgnoreCase(componentName)) {
                        requiredFields.add(filedName);
                    }

                    //保存验证规则
                    String validateRule = item.has("validateRule") ? item.getString("validateRule") : null;

                    // Blank or all-space rules are not stored, so those fields skip validation.
                    if (validateRule != null && !"".equals(validateRule.trim())) {
                        validateRules.put(filedName, validateRule);
                    }

                    // A missing fieldType or filedName throws JSONException, which ends the whole
                    // parse.
                    if ("label".equals(item.getString("fieldType"))) {
                        widgetItem.items.add(new LabelMetaWidget(this, item, rowCount));
                    } else if ("input".equals(item.getString("fieldType"))) {
                        widgetItem.items.add(new InputMetaWidget(this, item, rowCount));
                    } else if ("editor".equals(item.getString("fieldType"))) {
                        widgetItem.items.add(new EditorMetaWidget(this, item, rowCount));
                    } else if ("select".equals(item.getString("fieldType"))) {
                        widgetItem.items.add(new SelectMetaWidget(this, item, rowCount));
                    } else if ("checkbox".equals(item.getString("fieldType"))) {
                        // The full items array is saved, not just this item, so the checkbox
                        // activity sees every option of the group.
                        checkboxItemsJson = items.toString();
                        widgetItem.items.add(new CheckboxMetaWidget(this, item, rowCount));
                    } else if ("radio".equals(item.getString("fieldType"))) {
                        widgetItem.items.add(new RadioMetaWidget(this, item, rowCount));
                    } else if ("uploadImage".equals(item.getString("fieldType"))) {
                        widgetItem.items.add(new ImageMataWidget(this, item, rowCount));
                    } else if ("map".equals(item.getString("fieldType"))) {
                        widgetItem.items.add(new MapMetaWidget(this, item, rowCount));
                    }
                }
                //每一组添加完毕之后添加到返回集合当中
                widgetGroups.add(widgetItem);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return widgetGroups;
    }

    //记录是否包含参与活动的单选按钮
    boolean hasJoinActivity = false;
    /**
     * True while a group being built holds a widget of the joinActivity component; cleared once
     * that group is done.
     */
    boolean activeComponentMatched = false;
    /**
     * componentName of the joinActivity radio widget; the linked group is found by matching this
     * name.
     */
    String activeComponentName = null;
    /**
     * The joinActivity radio group, kept so its listener can be replaced once the linked group is
     * known.
     */
    RadioGroup joinRadioGroup = null;
    /**
     * Set only when the joinActivity default is "否"; stays null otherwise, and then no linked
     * widget is shown until the user picks a value.
     */
    String joinDefaultValue = null;
    /**
     * The linked group and its layout, used by the join listener to swap which linked widgets are
     * shown.
     */
    WidgetGroupBean.WidgetGroup activeGroup = null;
    LinearLayout activeLayout = null;

    /**
     * 构造控件集合
     */
    private void buildFormViews(List<WidgetGroupBean.WidgetGroup> widgetGroups) {
        Map<WidgetGroupBean.WidgetGroup, String> freeLayouts = new LinkedHashMap<WidgetGroupBean.WidgetGroup, String>();
        for (WidgetGroupBean.WidgetGroup widgetGroup : widgetGroups) {
            for (MetaWidget widget : widgetGroup.items) {
                if ("uploadImage".equals(widget.fieldType)) {
                    freeLayouts.put(widgetGroup, widget.fieldType);
                    break;
                } else if ("input".equals(widget.fieldType)) {
                    freeLayouts.put(widgetGroup, widget.fieldType);
                    break;
                } else if ("editor".equals(widget.fieldType)) {
                    freeLayouts.put(widgetGroup, widget.fieldType);
                    break;
                } else if ("select".equals(widget.fieldType)) {
                    freeLayouts.put(widgetGroup, widget.fieldType);
                    break;
                } else if ("checkbox".equals(widget.fieldType)) {
                    freeLayouts.put(widgetGroup, widget.fieldType);
                    break;
                } else if ("radio".equals(widget.fieldType)) {
                    freeLayouts.put(widgetGroup, widget.fieldType);
                    break;
                } else if ("map".equals(widget.fieldType)) {
                    freeLayouts.put(widgetGroup, widget.fieldType);
                    break;
                }
            }
        }
        //3 构造外层任意布局
        LinearLayout imageWidgetLayout = (LinearLayout) inflater.inflate(R.layout.image_widget, null);
        LinearLayout comonGroupLayout = (LinearLayout) inflater.inflate(R.layout.comon_group_widget, null);
        LinearLayout buttonGroupLayout = (LinearLayout) inflater.inflate(R.layout.button_widget, null);
        Set<Map.Entry<WidgetGroupBean.WidgetGroup, String>> freeLayoutsEntrySet = freeLayouts.entrySet();
        for (Map.Entry<WidgetGroupBean.WidgetGroup, String> entry : freeLayoutsEntrySet) {
            WidgetGroupBean.WidgetGroup widgetGroup = entry.getKey();

            try {
                // Assumes the label is item 0 and its control item 1; a five-item group also maps
                // item 2 to label 0 and item 4 to label 3. For example a group [label "价格", input
                // "price"] maps "price" to "价格". Groups too short for this are only logged.
                fieldLabels.put(widgetGroup.items.get(1).filedName, widgetGroup.items.get(0).filedCName);
                if (widgetGroup.items.size() == 5) {
                    fieldLabels.put(widgetGroup.items.get(2).filedName, widgetGroup.items.get(0).filedCName);
                    fieldLabels.put(widgetGroup.items.get(4).filedName, widgetGroup.items.get(3).filedCName);
                }
            } catch (Exception e) {
                Log.i(TAG, "设置控件对应的label控件异常");
            }

            String fieldType = entry.getValue();
            if ("uploadImage".equals(fieldType)) {
                // There is one add-image view in the image layout, so a second uploadImage group
                // would rebind the same button.
                addImageButton = (ImageView) imageWidgetLayout.findViewById(R.id.image_meta_widget);
                /**添加图片点*/
                addImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                        // Hides the keyboard first, then allows a new photo only while fewer than
                        // four URLs are held.
                        if (imageUrls.size() < 4) {
                            showPhotoPicker();
                        } else
                        {
                            CommonUtils.showToast(context, "图片已经超过限制数量");
                            Log.i(TAG, "图片已经超过限制数量");
                        }
                    }
                });

                imagePreviewLayout = (LinearLayout) imageWidgetLayout.findViewById(R.id.preview_image);
            } else if ("checkbox".equals(fieldType)) {
                // Checkbox row: only the group's labels are shown inline; tapping opens
                // SendMsgCheckboxActivity with the title, the saved items JSON and the names
                // already checked.
                RelativeLayout moreWidgetLayout = (RelativeLayout) inflater.inflate(R.layout.more_widget, null);
                LinearLayout commonWidgetLayout = (LinearLayout) moreWidgetLayout.findViewById(R.id.more_widget);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 20;

                boolean required = false;
                String title = null;
                for (MetaWidget widget : widgetGroup.items) {
                    if (widget.isRequired) required = true;
                    if ("label".equals(widget.fieldType)) {
                        title = widget.filedCName;
                        commonWidgetLayout.addView(widget.getWigetView(), layoutParams);
                    }
                }

                // The required mark shows if any widget in the group is required.
                if (required) {
                    moreWidgetLayout.findViewById(R.id.require_widget).setVisibility(View.VISIBLE);
                }
                final String finalTitle = title;
                moreWidgetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SendMsgActivity.this, SendMsgCheckboxActivity.class);
                        intent.putExtra("title", finalTitle);
                        intent.putExtra("checkboxItems", checkboxItemsJson);
                        // Only the keys of the current selection are sent, so the checkbox
                        // activity can mark those options.
                        ArrayList<String> checkedFiledNameList = new ArrayList<String>();
                        for (Iterator iterator = checkedItems.entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry entryC = (Map.Entry) iterator.next();
                            checkedFiledNameList.add((String) entryC.getKey());
                        }
                        intent.putStringArrayListExtra("checkedFiledName", checkedFiledNameList);
                        ActivityLauncher.startActivityForResult(SendMsgActivity.this, intent, REQUEST_SELECT_CHECKBOX);
                    }
                });
                comonGroupLayout.addView(moreWidgetLayout);
            } else if ("editor".equals(fieldType)) {
                // Editor row: shows the labels and a preview TextView, and tapping opens
                // SendMsgCandicineActivity for the last editor field in the group.
                RelativeLayout moreWidgetLayout = (RelativeLayout) inflater.inflate(R.layout.more_widget, null);
                LinearLayout commonWidgetLayout = (LinearLayout) moreWidgetLayout.findViewById(R.id.more_widget);
                TextView reviewText = (TextView) moreWidgetLayout.findViewById(R.id.review_text);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 20;

                boolean required = false;
                String title = null;
                String filedName = null;
                for (MetaWidget widget : widgetGroup.items) {
                    if (widget.isRequired) required = true;
                    if ("label".equals(widget.fieldType)) {
                        title = widget.filedCName;
                        commonWidgetLayout.addView(widget.getWigetView(), layoutParams);
                    }
                    if ("editor".equals(widget.fieldType)) {
                        filedName = widget.filedName;
                    }
                }

                // Registers the preview so an editor result for this field can update it.
                editorPreviews.put(filedName, reviewText);

                if (required) {
                    moreWidgetLayout.findViewById(R.id.require_widget).setVisibility(View.VISIBLE);
                }
                final String finalTitle = title;
                final String finalFiledName = filedName;
                moreWidgetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SendMsgActivity.this, SendMsgCandicineActivity.class);
                        intent.putExtra("title", finalTitle);
                        intent.putExtra("filedName", finalFiledName);
                        // Any earlier text is passed under an extra named after the field itself.
                        if (editorContents.size() > 0 && editorContents.get(finalFiledName) != null) {
                            intent.putExtra(finalFiledName, editorContents.get(finalFiledName));
                        }
                        ActivityLauncher.startActivityForResult(SendMsgActivity.this, intent, REQUEST_EDIT_CONTENT);
                    }
                });
                comonGroupLayout.addView(moreWidgetLayout);
            } else if ("map".equals(fieldType)) {
                // Map row: shows the labels, and tapping opens SendMsgMapActivity with the chosen
                // location, or the server's reordered latlng if none was chosen.
                RelativeLayout moreWidgetLayout = (RelativeLayout) inflater.inflate(R.layout.more_widget, null);
                LinearLayout commonWidgetLayout = (LinearLayout) moreWidgetLayout.findViewById(R.id.more_widget);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 20;

                boolean required = false;
                String title = null;
                for (MetaWidget widget : widgetGroup.items) {
                    if (widget.isRequired) required = true;
                    if ("label".equals(widget.fieldType)) {
                        title = widget.filedCName;
                        commonWidgetLayout.addView(widget.getWigetView(), layoutParams);
                    }
                }

                if (required) {
                    moreWidgetLayout.findViewById(R.id.require_widget).setVisibility(View.VISIBLE);
                }
                final String finalTitle = title;
                moreWidgetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SendMsgActivity.this, SendMsgMapActivity.class);
                        intent.putExtra("title", finalTitle);
                        if (locationValues.size() > 0 && locationValues.get("baidu_map") != null) {
                            intent.putExtra("baidu_map", locationValues.get("baidu_map"));
                        } else {
                            intent.putExtra("baidu_map", latLng);
                        }
                        ActivityLauncher.startActivityForResult(SendMsgActivity.this, intent, REQUEST_SELECT_LOCATION);
                    }
                });
                comonGroupLayout.addView(moreWidgetLayout);
            } else {
                // Radio, input and select groups share the common row layout; labels and controls
                // are added side by side with a 20-pixel left margin.
                RelativeLayout wigetLayout = (RelativeLayout) inflater.inflate(R.layout.comon_widget, null);
                LinearLayout commonWidgetLayout = (LinearLayout) wigetLayout.findViewById(R.id.common_widget);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 20;

                if ("radio".equals(fieldType)) {
                    boolean required = false;
                    RadioGroup radioGroup = (RadioGroup) inflater.inflate(R.layout.radio_group_meta_widget, null);
                    // Stays 0 unless the joinActivity default is "否", in which case it holds that
                    // button's view id.
                    int checkedId = 0;
                    String title = null;
                    for (MetaWidget widget : widgetGroup.items) {
                        if (widget.isRequired) required = true;
                        // Marks that a joinActivity field was seen and records its componentName
                        // for matching the linked group later.
                        if ("joinActivity".equals(widget.filedName)) {
                            hasJoinActivity = true;
                            activeComponentName = widget.componentName;
                        }

                        if ("radio".equals(widget.fieldType)) {
                            RadioMetaWidget radioMetaWidget = (RadioMetaWidget) widget;
                            // Radio field name of the last radio widget in the group; it becomes
                            // the key under which the listener stores the selection.
                            title = radioMetaWidget.filedName;
                            View radioButtonView = radioMetaWidget.getWigetView();
                            //初始对是否参与活动进行赋值
                            if ("joinActivity".equals(radioMetaWidget.filedName) && "否".equals(radioMetaWidget.defaultValue)) {
                                joinDefaultValue = radioMetaWidget.defaultValue;
                                checkedId = radioButtonView.getId();
                                radioValues.put(radioMetaWidget.filedName, radioMetaWidget.defaultValue);
                            }
                            radioGroup.addView(radioButtonView);
                        } else {
                            commonWidgetLayout.addView(widget.getWigetView(), layoutParams);
                        }
                    }
                    if (required) {
                        wigetLayout.findViewById(R.id.require_widget).setVisibility(View.VISIBLE);
                    }
                    final String finalTitle = title;

                    // hasJoinActivity stays true until a linked group is matched at 731. Only the
                    // joinActivity radio group is kept as joinRadioGroup. Every radio group gets
                    // the listener below; if a linked group is found, the join group's listener is
                    // replaced at 742.
                    if (hasJoinActivity && "joinActivity".equals(finalTitle)) {
                        joinRadioGroup = radioGroup;
                    }
                    // Stores the text of the checked button under the group's field name; for the
                    // join group this listener is replaced once a linked group is found.
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int id) {
                            RadioButton rb = (RadioButton) radioGroup.findViewById(id);
                            if (rb != null) {
                                String value = rb.getText().toString();
                                radioValues.put(finalTitle, value);
                            }
                        }
                    });

                    // Checking a button fires the listener above, so a preselected value is
                    // recorded in radioValues.
                    radioGroup.check(checkedId);
                    commonWidgetLayout.addView(radioGroup, layoutParams);

                } else {
                    boolean required = false;
                    for (MetaWidget widget : widgetGroup.items) {
                        if (widget.isRequired) required = true;
                        // Flags the group holding the address field so its layout is kept as
                        // mapWidgetLayout after the loop.
                        if ("markAddress_baidu_map".equals(widget.filedName)) {
                            markAddressPending = true;
                        }

                        View wigetView = null;
                        /**
                         * 针对联动组件的处理
                         */
                        if (activeComponentName != null && activeComponentName.equals(widget.componentName)) {
                            activeComponentMatched = true;
                            if ("是".equals(joinDefaultValue)) {
                                if ("activeComponentPromotionClass".equals(widget.styleClass)) {
                                    if (!"label".equals(widget.fieldType)) {
                                        activeWidgets.add(widget);
                                    }
                                    wigetView = widget.getWigetView();
                                    //设置特殊控件的宽度属性
                                    if ("input".equals(widget.fieldType)) {
                                        ((EditText) wigetView).setWidth(screenWidth * 2 / 3);
                                    }
                                }
                            } else if ("否".equals(joinDefaultValue)) {
                                if ("activeComponentPriceClass".equals(widget.styleClass)) {
                                    if (!"label".equals(widget.fieldType)) {
                                        activeWidgets.add(widget);
                                    }
                                    wigetView = widget.getWigetView();
                                    //设置特殊控件的宽度属性
                                    if ("input".equals(widget.fieldType)) {
                                        ((EditText) wigetView).setWidth(screenWidth * 1 / 3);
                                    }
                                }
                            }
                        } else {
                            // Ordinary non-label widgets are kept by field name for submit; a
                            // repeated field name replaces the earlier widget.
                            if (!"label".equals(widget.fieldType)) {
                                inputWidgets.put(widget.filedName, widget);
                            }

                            wigetView = widget.getWigetView();

                            //设置特殊控件的宽度属性
                            if ("input".equals(widget.fieldType)) {
                                ((EditText) wigetView).setWidth(screenWidth * 2 / 3);
                            }
                        }

                        // Linked widgets not shown for the current choice have no view and are
                        // skipped.
                        if (wigetView != null) {
                            commonWidgetLayout.addView(wigetView, layoutParams);
                        }
                    }
                    if (required) {
                        wigetLayout.findViewById(R.id.require_widget).setVisibility(View.VISIBLE);
                    }

                    // Cleared right after use so only the group that holds the address field is
                    // saved.
                    if (markAddressPending) {
                        mapWidgetLayout = commonWidgetLayout;
                        markAddressPending = false;
                    }

                    // Saves the linked group and its layout for the join listener, then resets
                    // both flags so later groups are not treated as linked.
                    if (activeComponentMatched) {
                        activeGroup = widgetGroup;
                        activeLayout = commonWidgetLayout;
                        hasJoinActivity = false;
                        activeComponentMatched = false;
                    }
                }

                comonGroupLayout.addView(wigetLayout);
            }
        }

        /*给单选按钮组件绑定事件*/
        if (joinRadioGroup != null && activeGroup != null) {
            joinRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    RadioButton radioButton = (RadioButton) radioGroup.findViewById(id);
                    String checkedValue = radioButton.getText().toString();
                    Log.i(TAG, "checkedValue:" + checkedValue);
                    // Each change clears the linked layout and activeWidgets, then adds back only
                    // the widgets of the chosen style class.
                    activeLayout.removeAllViews();
                    activeWidgets.clear();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = 20;
                    // "是" shows the promotion widgets; any other value shows the price widgets.
                    if ("是".equals(checkedValue)) {
                        for (MetaWidget widget : activeGroup.items) {
                            if ("activeComponentPromotionClass".equals(widget.styleClass)) {

                                View wigetView = widget.getWigetView();
                                //设置特殊控件的宽度属性
                                if ("input".equals(widget.fieldType)) {
                                    ((EditText) wigetView).setWidth(screenWidth * 2 / 3);
                                }

                                activeLayout.addView(wigetView, layoutParams);
                                activeWidgets.add(widget);
                            }
                        }
                    } else {
                        for (MetaWidget widget : activeGroup.items) {
                            if ("activeComponentPriceClass".equals(widget.styleClass)) {
                                View wigetView = widget.getWigetView();
                                //设置特殊控件的宽度属性
                                if ("input".equals(widget.fieldType)) {
                                    ((EditText) wigetView).setWidth(screenWidth * 1 / 3);
                                }

                                activeLayout.addView(wigetView, layoutParams);
                                activeWidgets.add(widget);
                            }
                        }
                    }

                    // The ordinary listener was replaced, so the join value is recorded here.
                    radioValues.put("joinActivity", checkedValue);

                }
            });

        }


        //6 给按钮加上点击监听器
        Button submitButton = (Button) buttonGroupLayout.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        //7 把添加完毕的控件加载到界面上
        dynamicFormLayout.addView(imageWidgetLayout);
        dynamicFormLayout.addView(comonGroupLayout);
        dynamicFormLayout.addView(buttonGroupLayout);

    }

    /**
     * 展现图片选择器
     */
    private void showPhotoPicker() {
        photoPopup = new PhotoPickPopup(SendMsgActivity.this, new View.OnClickListener() {
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ll_gallery:
                        photoPopup.dismissIfShowing();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_PICK_IMAGE);
                        break;
                    case R.id.ll_takephoto:
                        photoPopup.dismissIfShowing();

                        String state = Environment.getExternalStorageState();
                        if (state.equals(Environment.MEDIA_MOUNTED)) {
                            try {
                                photoFileName = "";
                                // The name is the current time in milliseconds plus ".png", so
                                // each shot gets a new file.
                                photoFileName = String.valueOf((new Date()).getTime()) + ".png";

                                if (!screenshotDir.exists()) {
                                    screenshotDir.mkdirs();
                                }

                                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                Uri uri = Uri.fromFile(new File(screenshotDir, photoFileName));
                                cameraIntent.putExtra("orientation", 0);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
                            } catch (ActivityNotFoundException e) {
                                CommonUtils.showToast(context, "没有可用的相机");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        photoPopup.showAsDropDown(titleBar, 0, 0);

    }

    /**
     * 标识是否有编辑住处地址的控件
     */
    private boolean markAddressPending = false;

    /**
     * Builds the JSON and posts it. Field errors reported as ActivityException or
     * ActivityStateException are shown as a toast and stop the submit; a JSONException is printed
     * and leaves postString null, so nothing is posted.
     */
    private void submitForm() {
        String postString = null;
        try {
            postString = buildFormJson();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ActivityException e) {
            CommonUtils.showToast(context, e.getMessage());
            return;
        } catch (ActivityStateException e) {
            CommonUtils.showToast(context, e.getMessage());
            return;
        }

        if (postString != null) {
            postForm(postString);
        }
    }

    /**
     * Kept as a field so the cancel button's listener can dismiss the dialog built in
     * showExitDialog.
     */
    private AlertDialog exitDialog; //是否退出当前界面
    /**
     * Each image key is this prefix, the one-based index and "_s": "picPath01_s", "picPath02_s"
     * and so on.
     */
    private String imageKeyPrefix = "picPath0";

    /**
     * Merges values in a fixed order, so a later source wins on a repeated key: images, location,
     * checkboxes, editor text, radios, shown linked widgets, then ordinary widgets. It then checks
     * required fields, applies each stored rule and returns the map as a JSON string.
     */
    private String buildFormJson() throws JSONException, ActivityException, ActivityStateException {
        Map<String, String> formValues = new TreeMap<String, String>();
        //添加图片
        for (int i = 0; i < imageUrls.size(); i++) {
            // For example two uploads give "picPath01_s" and "picPath02_s".
            formValues.put(imageKeyPrefix + (i + 1) + "_s", imageUrls.get(i));
        }
        formValues.putAll(locationValues);
        formValues.putAll(checkedItems);
        formValues.putAll(editorContents);
        formValues.putAll(radioValues);

        // The shown activity widgets are required for this submit only.
        List<String> required = new ArrayList<String>(requiredFields);
        for (MetaWidget widget : activeWidgets) {
            if (!"label".equals(widget.fieldType)) {
                required.add(widget.filedName);
                formValues.put(widget.filedName, widget.getWidgetValue());
            }
        }

        // Values are read from the widgets now, so they reflect what the user typed last.
        for (MetaWidget widget : inputWidgets.values()) {
            formValues.put(widget.filedName, widget.getWidgetValue());
        }

        //验证必填
        for (String fieldName : required) {
            String value = formValues.get(fieldName);
            Log.i(TAG, "fieldName:" + fieldName + ",fieldValue:" + value);
            if (value == null || "".equals(value.trim())) {
                String labelName = fieldLabels.get(fieldName);
                labelName = labelName == null ? "部分控件" : labelName;

                MetaWidget metaWidget = inputWidgets.get(fieldName);
                if (metaWidget != null) {
                    if ("input".equals(metaWidget.fieldType)) {
                        ((InputMetaWidget) metaWidget).requestFocus();
                    }
                }
                throw new ActivityException("“" + labelName + "” 不能为空！");
            }
        }

        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : formValues.entrySet()) {
            String filedName = entry.getKey();
            String fieldValue = entry.getValue();

            // Only fields with a stored rule are checked; whatever FormatValidator.validate throws
            // goes up to submitForm.
            String validateRule = validateRules.get(filedName);
            if (validateRule != null) {
                FormatValidator.validate(validateRule, fieldValue);
            }

            // The TreeMap hands keys over in sorted order.
            jsonObject.put(filedName, fieldValue);
        }

        return jsonObject.toString();
    }

    /**
     * Posts the JSON as the "data" body field with the user id and category id as query
     * parameters. The loading dialog is closed in every callback; a 200 code opens MySendActivity
     * and closes this screen, and anything else shows a failure toast.
     */
    private void postForm(final String postString) {
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("userId", user.userId);
        params.addQueryStringParameter("smallCategoryId", categoryId);
        params.addBodyParameter("data", postString);
        showLoadingDialog("正在提交发布……");
        sendRequest(HttpRequest.HttpMethod.POST, AppConstants.PUBLISH_URL, params, new com.lidroid.xutils.http.callback.RequestCallBack() {
            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo responseInfo) {
                Log.i(TAG, (String) responseInfo.result);
                BaseBean baseBean = CacheUtils.parseCachedBean((String) responseInfo.result, BaseBean.class);
                if (baseBean.code == 200) {
                    dismissLoadingDialog();
                    CommonUtils.showToast(context, "发布信息成功！");
                    ActivityLauncher.startActivity(context, MySendActivity.class);
                    finish();
                } else {
                    dismissLoadingDialog();
                    CommonUtils.showToast(context, "发布信息失败！");
                }
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                dismissLoadingDialog();
                CommonUtils.showToast(context, "连接超时！");
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // peekDecorView returns null when the window has no decor yet, in which case there is no
        // token and nothing is done.
        View view = getWindow().peekDecorView();//当前窗口中的view对象，用于获取窗口token
        if (view != null) {  //为了防止报空指针异常
            //隐藏软键盘
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Called before the photo picker opens, so the keyboard is put away first.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }

    }

}
