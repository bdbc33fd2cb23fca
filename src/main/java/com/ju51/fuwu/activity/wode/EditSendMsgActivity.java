/*
 * Loads an existing posting's field values and form layout from the server, renders them as a
 * dynamic edit form, and posts the edited values back. Control flows from initViews to
 * loadEditData, whose response feeds parseWidgets and then buildForm. parseWidgets turns the form
 * JSON into groups of MetaWidget objects and seeds the shared maps (required fields, rules, image
 * URLs, editor, checkbox and map values). buildForm then renders each group and wires click
 * handlers that open child screens, whose answers come back through onActivityResult into the same
 * maps. On submit, buildSubmitJson merges those maps with the live widget values, checks required
 * fields and per-field rules, and postEdit sends the result.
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
import com.ju51.fuwu.bean.MyEditDataBean;
import com.ju51.fuwu.bean.widget.CheckboxMetaWidget;
import com.ju51.fuwu.bean.widget.EditorMetaWidget;
import com.ju51.fuwu.bean.widget.ImageMataWidget;
import com.ju51.fuwu.bean.widget.InputMetaWidget;
import com.ju51.fuwu.bean.widget.LabelMetaWidget;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 编辑发布信息
 */
public class EditSendMsgActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell apart the gallery, camera, upload, content
     * editor, map and checkbox screens; each must stay distinct.
     */
    private static final int REQUEST_PICK_IMAGE = 5;
    private static final int REQUEST_CAPTURE = 6;
    private static final int REQUEST_UPLOAD = 7;
    private static final int REQUEST_EDIT_CONTENT = 8;
    private static final int REQUEST_MAP_LOCATION = 9;
    private static final int REQUEST_CHECKBOX = 10;

    public static final String appDirName = "ju51";
    protected static final String TAG = EditSendMsgActivity.class.getSimpleName();
    /**
     * Static so it survives this instance: showImagePicker sets it before launching the camera,
     * the REQUEST_CAPTURE branch rebuilds the photo path from it, and onSaveInstanceState and
     * onRestoreInstanceState carry it across recreation.
     */
    private static String pendingPhotoName = "";

    /**
     * Resolved once when the class loads, not per launch.
     */
    public static final File sdCardDir = Environment.getExternalStorageDirectory();
    public static final File appDir = new File(sdCardDir, appDirName);
    /**
     * Folder the camera writes new photos into; showImagePicker creates it on demand before each
     * capture.
     */
    public static final File screenshotDir = new File(appDir, "images/screenshots");

    /**
     * Field names marked isRequired in the form JSON, filled by parseWidgets; buildSubmitJson
     * copies this list rather than changing it, so each submit starts from the same base.
     */
    private List<String> requiredFields = new ArrayList<String>();
    /**
     * Filled in buildForm from item positions within each group and read only to build the "cannot
     * be empty" message.
     */
    private Map<String, String> labelNames = new HashMap<String, String>(); //filedName对应的label名称
    /**
     * Holds only non-blank rules, keyed by field name; buildSubmitJson passes each matching value
     * to FormatValidator.
     */
    private Map<String, String> validateRules = new HashMap<String, String>();
    /**
     * Preview TextView of each editor field, keyed by field name, so an editor result can refresh
     * the right snippet.
     */
    private Map<String, TextView> editorViews = new TreeMap<String, TextView>();

    /**
     * Injected by ViewUtils.inject in initData, and also used as the anchor for the photo popup.
     */
    @ViewInject(R.id.title_sendmsg)
    private RelativeLayout titleLayout;
    @ViewInject(R.id.dynamic_form)
    private LinearLayout dynamicFormLayout;
    /**
     * Stays null when the form has no uploadImage group, which is why the upload branch checks it
     * before hiding it.
     */
    private ImageView addImageButton;

    /**
     * Image paths relative to IMAGE_BASE_URL, capped at four by the add button's visibility and
     * its click check; list order decides the numbered keys sent at submit.
     */
    private List<String> imageUrls = new ArrayList<String>();
    private LinearLayout previewLayout;
    /**
     * Seeded per map field by parseWidgets; a map result clears it and keeps only the "baidu_map"
     * entry.
     */
    private Map<String, String> mapValues = new TreeMap<String, String>();
    /**
     * Editor content per field name; seeded from server data and replaced whole by each editor
     * result.
     */
    private Map<String, String> editorValues = new TreeMap<String, String>();
    /**
     * Checked checkbox entries; the keys are sent back to the checkbox screen as the current
     * selection.
     */
    private Map<String, String> checkboxValues = new TreeMap<String, String>();
    /**
     * Radio values per field name, written when a default is preselected and on every later check
     * change.
     */
    private Map<String, String> radioValues = new TreeMap<String, String>();
    /**
     * Non-label widgets outside the activity component, keyed by field name; their current values
     * are read at submit time.
     */
    private Map<String, MetaWidget > widgetsByName = new TreeMap<String, MetaWidget>();

    /**
     * Widgets of the activity component currently on screen; rebuilt whenever the joinActivity
     * choice changes and treated as required at submit.
     */
    private List<MetaWidget> promotionWidgets = new ArrayList<MetaWidget>();

    private LayoutInflater inflater;
    private PhotoPickPopup photoPickPopup;
    private Bitmap previewBitmap;
    private AlertDialog alertDialog;
    private String infoId; //信息id
    /**
     * Prefix for image keys; with a one-based index and "_s" it gives "picPath01_s", "picPath02_s"
     * and so on.
     */
    private String imageKeyPrefix = "picPath0";
    /**
     * After loadEditData swaps the two parts, it holds "second|first" of the server value, and it
     * serves as the fallback map value.
     */
    private String mapLatLng; //地图经纬度坐标
    /**
     * JSON text of the whole items array of the last group that held a checkbox item, handed to
     * the checkbox screen.
     */
    private String checkboxItemsJson;
    /**
     * The joinActivity radio value that matched its default when the form was built; it decides
     * which activity fields are shown first.
     */
    String joinActivityValue = null;
    boolean hasJoinActivity = false;
    /**
     * Set while buildForm handles the group that belongs to the activity component, then reset
     * once that group is recorded.
     */
    boolean inActivityGroup = false;
    /**
     * Marks that the group being built holds the "markAddress_baidu_map" field, so its layout is
     * kept as mapLayout.
     */
    private boolean needsMarkAddress;


    /**
     * componentName of the joinActivity radio item; later groups whose widgets share it are
     * treated as the activity group.
     */
    String  joinActivityComponent = null;
    /**
     * Radio group of the joinActivity field; it gets its own listener after all groups are built.
     */
    RadioGroup  joinActivityGroup = null;
    /**
     * The activity component group, kept so the toggle listener can rebuild its fields.
     */
    WidgetGroupBean.WidgetGroup joinActivityWidgetGroup = null;

    /**
     * Layout holding the address input; the map result finds that input inside it by tag.
     */
    private LinearLayout mapLayout;
    LinearLayout joinActivityLayout = null;

    /**
     * Screen width in pixels, used to size inputs to two thirds or one third of it.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * setContentView must come before ViewUtils.inject so the annotated views exist, and the
     * inflater must be set before buildForm runs in the network callback.
     */
    @Override
    protected void initData() {
        setContentView(R.layout.activity_wode_sendmsg);
        ViewUtils.inject(this);
        initTitleBar(titleLayout);
        setTitleBar("编辑信息", 0,  View.GONE, View.GONE);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * The form is built only after loadEditData's request answers, so the screen starts empty; the
     * back button is routed to the exit prompt like the back key.
     */
    @Override
    protected void initViews() {
        infoId = getIntent().getStringExtra("infoId");
        loadEditData(infoId);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
    }

    /**
     * Back always asks for confirmation instead of closing directly.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * @des 编辑未提交，提示对话框
     */
    private void showExitDialog() {
        // A new dialog is built on every call and stored in alertDialog so the cancel handler can
        // dismiss it; setView with zero spacing lets the custom layout fill it.
        View view = View.inflate(getApplication(), R.layout.alertdialog_ju51, null);
        Button okButton = (Button) view.findViewById(R.id.btn_ok);
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancle);
        TextView contentTextView = (TextView) view.findViewById(R.id.alertdialog_content);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        alertDialog = builder.create();
        alertDialog.setView(view, 0, 0, 0, 0);
        contentTextView.setText("信息尚编辑，确认离开吗？");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                    // Closes the screen without saving any edits.
                    finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Persists the pending photo name so a camera result that arrives after the activity is
     * recreated can still find its file.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pendingPhotoName", pendingPhotoName);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps the current static value when the bundle has no entry.
        String name = savedInstanceState.getString("pendingPhotoName");
        if (name != null) {
            pendingPhotoName = name;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked image is resolved to a file path and handed to ImageUploadActivity; the
        // uploaded result comes back through the REQUEST_UPLOAD branch.
        if(requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            if(data != null) {
                Uri sourceUri = data.getData();
                String path = null;
                //有authority时通过ContentResolver查询文件路径
                if (!TextUtils.isEmpty(sourceUri.getAuthority())) {
                    // Asks the content provider for the file-path column of the picked item; a
                    // null cursor ends the flow with a toast.
                    Cursor cursor = context.getContentResolver().query(sourceUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                    if (cursor == null) {
                        CommonUtils.showToast(context, "图片没找到");
                        return;
                    } else {
                        // The path stays null when the cursor is empty or has no "_data" column,
                        // which leads to the same toast.
                        if (cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0) {
                            path = cursor.getString(cursor.getColumnIndex("_data"));
                        }
                        cursor.close();
                        if (path == null) {
                            CommonUtils.showToast(context, "图片没找到");
                            return;
                        }
                    }
                } else {
                    // With no authority, as in a plain file URI, the URI path is the file path.
                    path = sourceUri.getPath();
                }
                Log.i(TAG, "path=" + path);
                Intent intent = new Intent(context, ImageUploadActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("type", "info");
                startActivityForResult(intent, REQUEST_UPLOAD);
            }
        } else if(requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {//拍照返回
            // The file name was chosen when the camera was launched. It lives in a static field and
            // in the saved instance state, so it outlives this instance and the process.
            File photoFile = new File(screenshotDir, pendingPhotoName);
            // Captured photos go through the same upload screen as gallery picks.
            Intent intent = new Intent(context, ImageUploadActivity.class);
            intent.putExtra("path", photoFile.getAbsolutePath());
            intent.putExtra("type", "info");
            startActivityForResult(intent, REQUEST_UPLOAD);
        } else if(requestCode == REQUEST_UPLOAD && resultCode == RESULT_OK) {
            if(data != null) {
                final String imagePath = data.getStringExtra("imagePath");
                final String imageUrl = data.getStringExtra("imageUrl");
                Log.i(TAG, "图片本地路径:" + imagePath + "图片URL:" + imageUrl);
                // The URL is stored before the limit check, so the count already includes this
                // image: three existing plus this one makes four and hides the add button.
                imageUrls.add(imageUrl);

                if(imageUrls.size() >= 4 && this.addImageButton != null){
                    addImageButton.setVisibility(View.GONE);
                }
                previewBitmap = BitmapFactory.decodeFile(imagePath);
                LayoutInflater inflater= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final FrameLayout itemLayout = (FrameLayout) inflater.inflate(R.layout.image_meta_widget, null);
                ImageView photoView = (ImageView) itemLayout.findViewById(R.id.preview_photo);
                // The preview shows the decoded local file, not the uploaded URL.
                previewBitmap = BitmapFactory.decodeFile(imagePath);
                photoView.setImageBitmap(previewBitmap);
                ImageView removeImageView = (ImageView) itemLayout.findViewById(R.id.delete_photo);
                // Deletion removes the preview and the first list entry equal to this URL, then
                // shows the add button again once fewer than four remain.
                removeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vv) {
                        previewLayout.removeView(itemLayout);
                        imageUrls.remove(imageUrl);
                        if (imageUrls.size() < 4) {
                            addImageButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
                previewLayout.addView(itemLayout);
            }
        } else if(requestCode == REQUEST_EDIT_CONTENT && resultCode == RESULT_OK) {
            if(data != null) {
                String content = data.getStringExtra("content");
                Log.i(TAG, "详情内容" + content);
                String filedName = data.getStringExtra("filedName");
                this.editorValues.remove(filedName);
                this.editorValues.put(filedName, content);
                TextView previewText = editorViews.get(filedName);
                if(previewText != null) {
                    List<String> paragarphs = InfoDetailParser.parseContent(content).getParagraphList();
                    if(paragarphs.size() > 0) {
                        String temp = paragarphs.get(0);
                        // The preview is the first paragraph cut to ten characters plus "...": a
                        // 12-character paragraph becomes its first 10 characters and "...", while
                        // a 9-character one is shown whole.
                        temp = temp.length() > 9 ? (temp.substring(0, 10) + "...") : temp;
                        previewText.setText(temp);
                        previewText.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if(requestCode == REQUEST_MAP_LOCATION && resultCode == RESULT_OK) {//百度地图
            if(data != null) {
                mapValues.clear();
                String latLng = data.getStringExtra("location");
                Log.i(TAG, "位置坐标" + latLng);
                if(latLng != null) {
                    this.mapValues.put("baidu_map", latLng);
                }
                String markAddress = data.getStringExtra("markAddress");
                Log.i(TAG, "位置描述" + markAddress);
                // The address text is written into the input tagged "markAddress_baidu_map", and
                // only when buildForm found a group holding that field.
                if(markAddress != null && mapLayout != null) {
                    EditText addressEditText = (EditText) mapLayout.findViewWithTag("markAddress_baidu_map");
                    addressEditText.setText(markAddress);
                }
            }
        } else if(requestCode == REQUEST_CHECKBOX && resultCode == RESULT_OK) {//checkbox
            // The checkbox screen's bundle replaces the whole selection; each value is stored as
            // its toString form.
            if(data != null) {
                this.checkboxValues.clear();
                Bundle extras = data.getBundleExtra("checkedBundle");
                for(String key : extras.keySet()){
                    Object value = extras.get(key);
                    Log.i(TAG, "checkedBox:[" + key + ":" + value +"]");
                    this.checkboxValues.put(key, value.toString());
                }
            }
        }
    }

    /**
     * @des  加载后台编辑数据
     */
    private void loadEditData(String infoId){
        // Fetches the posting's editable data with a GET carrying the Authorization header and the
        // info id.
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("infoId", infoId);
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.EDIT_DATA_URL, params, new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, responseInfo.result);
                // A code of 200 means success; any other code shows the server's msg and builds no
                // form.
                MyEditDataBean editDataBean = CacheUtils.parseCachedBean(responseInfo.result, MyEditDataBean.class);
                if(editDataBean.code == 200) {
                    Map<String, String> meta = editDataBean.data;
                    // A server value "a,b" is rewritten as "b|a", swapping the parts: "30.5,114.3"
                    // becomes "114.3|30.5". Values without exactly one comma are kept unchanged.
                    mapLatLng = meta.get("latlng") == null ? null : meta.get("latlng").toString();
                    if(mapLatLng != null){
                        String[] latLng = mapLatLng.split(",");
                        if(latLng != null && latLng.length == 2){
                            mapLatLng = latLng[1] + "|" + latLng[0];
                        }
                    }
                    //获取表单结构数据
                    String formjson = meta.remove("formjson_s");
                    // Removing the form JSON first leaves meta holding only field values for
                    // prefilling. parseWidgets must finish before buildForm, because it fills the
                    // maps buildForm reads.
                    List<WidgetGroupBean.WidgetGroup> widgetGroups = parseWidgets(formjson, meta);
                    buildForm(widgetGroups); //构建信息表单
                }else{
                    CommonUtils.showToast(context, editDataBean.msg);
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                    // Any request failure is reported as a timeout.
                    CommonUtils.showToast(context, "连接超时");
            }
        });
    }

    /**
     * @des 解析表单Json数据
     */
    private List<WidgetGroupBean.WidgetGroup> parseWidgets(String formjson, Map<String, String> meta) {
        // One group per entry of "data"; viewId counts across all groups, so ids are unique in the
        // form and start at 1. On a JSONException the groups finished so far are returned and the
        // group being parsed is dropped.
        List<WidgetGroupBean.WidgetGroup> widgetGroups = new ArrayList<WidgetGroupBean.WidgetGroup>();
        try {
            JSONObject jsonObject = new JSONObject(formjson);
            //获取表单分组数据, 每个数据作为一个表单的分隔
            JSONArray dataArray = jsonObject.getJSONArray("data");
            int viewId = 0;
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObject = (JSONObject) dataArray.get(i);
                JSONArray itemArray = dataObject.getJSONArray("items");
                WidgetGroupBean.WidgetGroup widgetGroup = new WidgetGroupBean.WidgetGroup();
                for (int j = 0; j < itemArray.length(); j++) {
                    JSONObject itemJson = (JSONObject) itemArray.get(j);
                    viewId++;
                    // Items without "isRequired" count as optional.
                    boolean isRequired = itemJson.has("isRequired") ? itemJson.getBoolean("isRequired") : false;
                    String filedName = itemJson.getString("filedName");
                    //活动组件的字段不加入必填校验
                    String activityComponent = itemJson.has("componentName") ? itemJson.getString("componentName") : null;
                    // Fields of the activity component are not required up front. buildSubmitJson
                    // checks the promotion widgets shown at submit time instead.
                    if(isRequired && !  "activeComponent".equalsIgnoreCase(activityComponent)) {
                        requiredFields.add(filedName);
                    }
                    //如果服务器有验证规则，获取放到此validateRules中
                    String validateRule = itemJson.has("validateRule") ? itemJson.getString("validateRule") : null;
                    // Blank rules are ignored, so such fields skip format checks.
                    if(validateRule != null && !"".equals(validateRule.trim())) {
                        this.validateRules.put(filedName, validateRule);
                    }
                    // Each known fieldType builds its widget with the server value for its field
                    // name; an item of any other type gets no widget.
                    if("label".equals(itemJson.getString("fieldType"))) {
                        String value = meta.get(filedName);
                        widgetGroup.items.add(new LabelMetaWidget(this, itemJson, viewId, value));
                    } else if ("input".equals(itemJson.getString("fieldType"))) {
                        String value = meta.get(filedName);
                        widgetGroup.items.add(new InputMetaWidget(this, itemJson, viewId, value));
                    } else if ("editor".equals(itemJson.getString("fieldType"))) {
                        String value = meta.get(filedName);
                        // Editor content is stored even when the server has none, so the key
                        // exists with a null value.
                        this.editorValues.put(filedName, value);
                        widgetGroup.items.add(new EditorMetaWidget(this, itemJson, viewId, value));
                    } else if ("select".equals(itemJson.getString("fieldType"))) {
                        String value = meta.get(filedName);
                        widgetGroup.items.add(new SelectMetaWidget(this, itemJson, viewId, value));
                    } else if("checkbox".equals(itemJson.getString("fieldType"))) {
                        // Each checkbox item overwrites this with the full items array of its
                        // group, so the last checkbox group seen wins.
                        this.checkboxItemsJson = itemArray.toString();
                        String value = meta.get(filedName);
                        if(value != null){
                            this.checkboxValues.put(filedName, value);
                        }
                        widgetGroup.items.add(new CheckboxMetaWidget(this, itemJson, viewId, value));
                    } else if("radio".equals(itemJson.getString("fieldType"))) {
                        String value = meta.get(filedName);
                        widgetGroup.items.add(new RadioMetaWidget(this, itemJson, viewId, value));
                    } else if("uploadImage".equals(itemJson.getString("fieldType"))) {
                        String value = meta.get(filedName);
                        //value对应imageUrl
                        if(value != null && !"".equals(value.trim())) {
                            // Each uploadImage item adds at most one non-blank URL from the server
                            // data.
                            this.imageUrls.add(value);
                        }
                        widgetGroup.items.add(new ImageMataWidget(this, itemJson, viewId, value));
                    } else if("map".equals(itemJson.getString("fieldType"))) {
                        String value = meta.get(filedName);
                        if(value != null && !"".equals(value.trim())) {
                            // Unlike the latlng value, the map field value keeps its order and
                            // only swaps the comma for "|": "a,b" becomes "a|b"; with no value,
                            // the swapped latlng, possibly null, is used.
                            value = value.replace(",", "|");
                            this.mapValues.put(filedName, value);
                        }else{
                            this.mapValues.put(filedName, mapLatLng);
                        }
                        widgetGroup.items.add(new ImageMataWidget(this, itemJson, viewId, value));
                    }
                }
                widgetGroups.add(widgetGroup);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return widgetGroups;
    }

    /**
     * @des 构建入口信息动态表单
     */
    private void buildForm(List<WidgetGroupBean.WidgetGroup> widgetGroups){
        //LinkedHashMap保持分组顺序，值为组内第一个可渲染控件的类型
        Map<WidgetGroupBean.WidgetGroup, String> conditionMaps = new LinkedHashMap<WidgetGroupBean.WidgetGroup, String>();
        //过滤不需要渲染的组
        for(WidgetGroupBean.WidgetGroup group : widgetGroups){
            // The first item whose type is renderable decides the group's branch; groups with only
            // labels or unknown types are never added and so are not rendered.
            for(MetaWidget metaWidget: group.items){
                if("uploadImage".equals(metaWidget.fieldType)) {
                    conditionMaps.put(group, metaWidget.fieldType);
                    break;
                }
                if("input".equals(metaWidget.fieldType)) {
                    conditionMaps.put(group, metaWidget.fieldType);
                    break;
                }
                if("editor".equals(metaWidget.fieldType)) {
                    conditionMaps.put(group, metaWidget.fieldType);
                    break;
                }
                if("select".equals(metaWidget.fieldType)) {
                    conditionMaps.put(group, metaWidget.fieldType);
                    break;
                }
                if("checkbox".equals(metaWidget.fieldType)) {
                    conditionMaps.put(group, metaWidget.fieldType);
                    break;
                }
                if("radio".equals(metaWidget.fieldType)) {
                    conditionMaps.put(group, metaWidget.fieldType);
                    break;
                }
                if("map".equals(metaWidget.fieldType)) {
                    conditionMaps.put(group, metaWidget.fieldType);
                    break;
                }
            }
        }
        // These three containers are inflated once; image widgets go into the first, every other
        // group row into the second, and the submit button into the third, in that order on
        // screen.
        LinearLayout imageLayout = (LinearLayout) inflater.inflate(R.layout.image_widget, null);
        LinearLayout groupLayout = (LinearLayout) inflater.inflate(R.layout.comon_group_widget, null);
        LinearLayout buttonLayout = (LinearLayout) inflater.inflate(R.layout.button_widget, null);
        for (Map.Entry<WidgetGroupBean.WidgetGroup,String> entry : conditionMaps.entrySet()) {
            final WidgetGroupBean.WidgetGroup widgetGroup = entry.getKey();
            try{
                //设置 filedName 对应的lable名称, 为显示提示
                labelNames.put(widgetGroup.items.get(1).filedName, widgetGroup.items.get(0).filedCName);
                // The label map assumes a position layout: item 0 labels item 1, and in five-item
                // groups item 0 also labels item 2 while item 3 labels item 4. For [label A, input
                // x, input y, label B, input z] this maps x and y to A and z to B. A group with
                // fewer than two items throws, and the exception is only logged.
                if(widgetGroup.items.size() == 5) {
                    labelNames.put(widgetGroup.items.get(2).filedName, widgetGroup.items.get(0).filedCName);
                    labelNames.put(widgetGroup.items.get(4).filedName, widgetGroup.items.get(3).filedCName);
                }
            }catch (Exception e){
                Log.i(TAG, "设置控件对应的label控件异常");
            }
            String fieldType = entry.getValue();
            // The add button opens the photo picker only while fewer than four images are held.
            if("uploadImage".equals(fieldType)){
                this.addImageButton = (ImageView) imageLayout.findViewById(R.id.image_meta_widget);
                addImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                        if(imageUrls.size() < 4){
                            showImagePicker();
                        }else{
                            CommonUtils.showToast(context, "图片已经超过限制数量");
                            Log.i(TAG, "图片数量已经超过限制数量");
                        }
                    }
                });
                previewLayout = (LinearLayout) imageLayout.findViewById(R.id.preview_image);
                // An edit that starts with four server images begins with the add button hidden.
                if(imageUrls.size() >= 4){
                    this.addImageButton.setVisibility(View.GONE);
                }
                // Server images load from IMAGE_BASE_URL plus the stored path; blank entries get
                // no preview, and each preview's delete button removes its URL.
                for(final String imageUrl : imageUrls){
                    final FrameLayout itemLayout = (FrameLayout) inflater.inflate(R.layout.image_meta_widget, null);
                    ImageView photoView = (ImageView) itemLayout.findViewById(R.id.preview_photo);
                    if(imageUrl != null && !"".equals(imageUrl.trim())) {
                        imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + imageUrl, photoView);
                        ImageView removeImageView = (ImageView) itemLayout.findViewById(R.id.delete_photo);
                        removeImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View vv) {
                                previewLayout.removeView(itemLayout);
                                imageUrls.remove(imageUrl);
                                if (imageUrls.size() < 4) {
                                    addImageButton.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        previewLayout.addView(itemLayout);
                    }
                }
            }else if("checkbox".equals(fieldType)){
                // Checkbox groups render as one tappable row showing the label widgets; the
                // required marker appears if any item in the group is required.
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.more_widget, null);
                LinearLayout commonLayout = (LinearLayout) layout.findViewById(R.id.more_widget);
                LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                parames.leftMargin = 20;
                boolean isRequired = false;
                String titleText = null;
                for(MetaWidget metaWidget : widgetGroup.items){
                    if(metaWidget.isRequired) {
                        isRequired = true;
                    }
                    if("label".equals(metaWidget.fieldType)) {
                        titleText = metaWidget.filedCName;
                        commonLayout.addView(metaWidget.getWigetView(), parames);
                    }
                }
                if(isRequired) {
                    layout.findViewById(R.id.require_widget).setVisibility(View.VISIBLE);
                }
                final String titleTexts = titleText;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EditSendMsgActivity.this, SendMsgCheckboxActivity.class);
                        intent.putExtra("title", titleTexts);
                        intent.putExtra("checkboxItems", EditSendMsgActivity.this.checkboxItemsJson);
                        //回填
                        ArrayList<String> checkedItems = new ArrayList<String>();
                        // The keys of the current selection go back to the checkbox screen so it
                        // can show them checked.
                        for (Map.Entry<String, String> entry : checkboxValues.entrySet()) {
                            checkedItems.add(entry.getKey());
                        }
                        intent.putStringArrayListExtra("checkedFiledName", checkedItems);
                        ActivityLauncher.startActivityForResult(EditSendMsgActivity.this, intent, REQUEST_CHECKBOX);
                    }
                });
                groupLayout.addView(layout);
            } else if("editor".equals(fieldType)) {
                // Editor groups render as a tappable row with a short preview of the stored
                // content; the preview view is registered in editorViews so later editor results
                // can update it.
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.more_widget, null);
                LinearLayout commonLayout = (LinearLayout) layout.findViewById(R.id.more_widget);
                TextView reviewText = (TextView) layout.findViewById(R.id.review_text);
                LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                parames.leftMargin = 20;
                String titleText = null;
                String filedName = null;
                boolean isRequired = false;
                for(MetaWidget metaWidget : widgetGroup.items){
                    if(metaWidget.isRequired) {
                        isRequired = true;
                    }
                    if("label".equals(metaWidget.fieldType)) {
                        titleText = metaWidget.filedCName;
                        commonLayout.addView(metaWidget.getWigetView(), parames);
                    }
                    if("editor".equals(metaWidget.fieldType)) {
                        filedName = metaWidget.filedName;
                    }
                }
                // The field name comes from the last editor item in the group, and is null if
                // there is none.
                String content = this.editorValues.get(filedName);
                if(reviewText != null) {
                    List<String> paragarphs = InfoDetailParser.parseContent(content).getParagraphList();
                    if(paragarphs.size() > 0) {
                        String temp = paragarphs.get(0);
                        temp = temp.length() > 9 ? (temp.substring(0, 10) + "...") : temp;
                        reviewText.setText(temp);
                        reviewText.setVisibility(View.VISIBLE);
                    }
                }
                editorViews.put(filedName, reviewText);
                if(isRequired) {
                    layout.findViewById(R.id.require_widget).setVisibility(View.VISIBLE);
                }
                final String titleTexts = titleText;
                final String fieldNames = filedName;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EditSendMsgActivity.this, SendMsgCandicineActivity.class);
                        intent.putExtra("title", titleTexts);
                        intent.putExtra("filedName", fieldNames);
                        // The current content is passed under an extra named after the field
                        // itself, next to the field name under "filedName".
                        if(editorValues.size() > 0 && editorValues.get(fieldNames) != null) {
                            intent.putExtra(fieldNames, editorValues.get(fieldNames));
                        }
                        ActivityLauncher.startActivityForResult(EditSendMsgActivity.this, intent, REQUEST_EDIT_CONTENT);
                    }
                });
                groupLayout.addView(layout);
            }else if("map".equals(fieldType)){
                // The map row opens the map screen with the last picked location, or the server's
                // swapped latlng when none has been picked yet.
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.more_widget, null);
                LinearLayout commonLayout = (LinearLayout) layout.findViewById(R.id.more_widget);
                LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                boolean isRequired = false;
                parames.leftMargin = 20;
                String titleText = null;
                for(MetaWidget metaWidget : widgetGroup.items){
                    if(metaWidget.isRequired) {
                        isRequired = true;
                    }
                    if("label".equals(metaWidget.fieldType)) {
                        titleText = metaWidget.filedCName;
                        commonLayout.addView(metaWidget.getWigetView(), parames);
                    }
                }
                if(isRequired) {
                    layout.findViewById(R.id.require_widget).setVisibility(View.VISIBLE);
                }
                final String titleTexts = titleText;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EditSendMsgActivity.this, SendMsgMapActivity.class);
                        intent.putExtra("title", titleTexts);
                        if(mapValues.size() > 0 && mapValues.get("baidu_map") != null) {
                            intent.putExtra("baidu_map", mapValues.get("baidu_map"));
                        }else{
                            intent.putExtra("baidu_map", mapLatLng);
                        }
                        ActivityLauncher.startActivityForResult(EditSendMsgActivity.this, intent, REQUEST_MAP_LOCATION);
                    }
                });
                groupLayout.addView(layout);
            }else{
                // Radio groups and all other field types render in the common row layout.
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.comon_widget, null);
                LinearLayout commonLayout = (LinearLayout) layout.findViewById(R.id.common_widget);
                LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                parames.leftMargin = 20;
                if("radio".equals(fieldType)) {
                    boolean isRequired = false;
                    // Radio items go into a new RadioGroup, while labels and other items go into
                    // the row beside it.
                    RadioGroup radioGroup = (RadioGroup) inflater.inflate(R.layout.radio_group_meta_widget, null);
                    String radioFiledName = null;
                    int checkedId = 0;
                    for(MetaWidget metaWidget : widgetGroup.items){
                        if(metaWidget.isRequired) {
                            isRequired = true;
                        }
                        // Marks the joinActivity field and records its componentName, which
                        // identifies the later group holding the activity fields.
                        if("joinActivity".equals(metaWidget.filedName)) {
                            this.hasJoinActivity = true;
                            this.joinActivityComponent = metaWidget.componentName;
                        }
                        if("radio".equals(metaWidget.fieldType)) {
                            radioFiledName = metaWidget.filedName;
                            RadioMetaWidget radioMetaWidget = (RadioMetaWidget) metaWidget;
                            // A radio item is preselected when its server value equals its own
                            // defaultValue; that value is stored and its viewid is kept for the
                            // check call below.
                            if(radioMetaWidget.widgetValue != null && radioMetaWidget.widgetValue.equals(radioMetaWidget.defaultValue)) {
                                //如果radioMetaWidget值存在，则设置此radioMetaWidget为默认选中值
                                if("joinActivity".equals(radioMetaWidget.filedName)) {
                                    joinActivityValue = radioMetaWidget.widgetValue;
                                }
                                this.radioValues.put(radioMetaWidget.filedName, radioMetaWidget.defaultValue);
                                checkedId = metaWidget.viewid; //设定默认选中的RadioButton
                            }
                            View view = radioMetaWidget.getWigetView();
                            radioGroup.addView(view);
                        } else {
                            commonLayout.addView(metaWidget.getWigetView(), parames);
                        }
                    }
                    if(isRequired) {
                        layout.findViewById(R.id.require_widget).setVisibility(View.VISIBLE);
                    }
                    // Ordinary radio fields store the checked button's text. The listener is
                    // attached before check is called, so the initial selection also passes
                    // through it. The joinActivity group is only kept here, and its listener is
                    // attached after all groups are built.
                    if(!"joinActivity".equals(radioFiledName)) {
                        final String filedName = radioFiledName;
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                                if (radioButton != null) {
                                    String value = radioButton.getText().toString();
                                    radioValues.put(filedName, value); //替换掉原Map中存放的值
                                }
                            }
                        });
                    }else{
                        this.joinActivityGroup = radioGroup;
                    }
                    radioGroup.check(checkedId); //如果有默认选中值，选中RadioButton，设置默认选中值
                    commonLayout.addView(radioGroup, parames);

                }else {
                    // Generic rows add each widget view directly, except activity component
                    // widgets, which are filtered by the current joinActivity choice.
                    boolean isRequired = false;
                    for(MetaWidget metaWidget : widgetGroup.items){
                        View view = null;
                        if(metaWidget.isRequired) {
                            isRequired = true;
                        }
                        //记录包含地址描述输入框的布局
                        if("markAddress_baidu_map".equals(metaWidget.filedName)) {
                            needsMarkAddress = true;
                        }
                        // This only matches if the joinActivity radio group came earlier in group
                        // order, since joinActivityComponent is still null before that. With "是"
                        // the promotion class widgets are shown at two thirds width, with "否" the
                        // price class widgets at one third, and with any other value none; shown
                        // non-label widgets become promotionWidgets.
                        if(this.joinActivityComponent != null && this.joinActivityComponent.equals(metaWidget.componentName)) {
                            this.inActivityGroup = true;
                            if("是".equals(this.joinActivityValue)) {
                                if("activeComponentPromotionClass".equals(metaWidget.styleClass)) {
                                    if(!"label".equals(metaWidget.fieldType)) {
                                        this.promotionWidgets.add(metaWidget);
                                    }
                                    view = metaWidget.getWigetView();
                                    if("input".equals(metaWidget.fieldType)) {
                                        EditText editText = (EditText) view;
                                        editText.setWidth(screenWidth * 2/3);
                                    }
                                }
                            }else if("否".equals(this.joinActivityValue)) {
                                if("activeComponentPriceClass".equals(metaWidget.styleClass)) {
                                    if(!"label".equals(metaWidget.fieldType)) {
                                        this.promotionWidgets.add(metaWidget);
                                    }
                                    view = metaWidget.getWigetView();
                                    if("input".equals(metaWidget.fieldType)) {
                                        EditText editText = (EditText) view;
                                        editText.setWidth(screenWidth * 1/3);
                                    }
                                }
                            }
                        } else {
                            // Widgets outside the activity component are indexed by field name for
                            // submit, and inputs are widened to two thirds of the screen.
                            if(!"label".equals(metaWidget.fieldType)) {
                                this.widgetsByName.put(metaWidget.filedName, metaWidget);
                            }
                            view = metaWidget.getWigetView();
                            if("input".equals(metaWidget.fieldType)) {
                                EditText editText = (EditText) view;
                                editText.setWidth(screenWidth * 2/3);
                            }
                        }
                        if(view != null) {
                            commonLayout.addView(view, parames);
                        }
                    }
                    if(isRequired) {
                        layout.findViewById(R.id.require_widget).setVisibility(View.VISIBLE);
                    }
                    // The address layout is kept and the flag reset, so a later group is not taken
                    // for it.
                    if(this.needsMarkAddress) {
                        this.mapLayout = commonLayout;
                        this.needsMarkAddress = false;
                    }
                    // The activity group and its layout are kept for the toggle listener, and the
                    // per-group flags are reset.
                    if(this.inActivityGroup) {
                        this.joinActivityWidgetGroup = widgetGroup;
                        this.joinActivityLayout = commonLayout;
                        this.hasJoinActivity = false;
                        this.inActivityGroup = false;
                    }
                }
                groupLayout.addView(layout);
            }
        }
        //radioButton选中值进行监听
        if(this.joinActivityGroup != null && this.joinActivityWidgetGroup != null) {
            this.joinActivityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    String checkedValue = radioButton.getText().toString();
                    Log.i(TAG, "checkedValue:" + checkedValue);
                    // Each change clears the activity layout and promotionWidgets, then re-adds
                    // the widgets of the matching class; any value other than "是" shows the price
                    // class. Label widgets of that class are also added to promotionWidgets here.
                    joinActivityLayout.removeAllViews();
                    promotionWidgets.clear();
                    LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    parames.leftMargin = 20;
                    if("是".equals(checkedValue)) {
                        for(MetaWidget metaWidget : joinActivityWidgetGroup.items) {
                            if("activeComponentPromotionClass".equals(metaWidget.styleClass)) {
                                View view = metaWidget.getWigetView();
                                if("input".equals(metaWidget.fieldType)) {
                                    EditText editText = (EditText) view;
                                    editText.setWidth(screenWidth * 2/3);
                                }
                                joinActivityLayout.addView(view, parames);
                                promotionWidgets.add(metaWidget);
                            }
                        }
                    } else {
                        for(MetaWidget metaWidget : joinActivityWidgetGroup.items) {
                            if("activeComponentPriceClass".equals(metaWidget.styleClass)) {
                                View view = metaWidget.getWigetView();
                                if("input".equals(metaWidget.fieldType)) {
                                    EditText editText = (EditText) view;
                                    editText.setWidth(screenWidth * 1/3);
                                }
                                joinActivityLayout.addView(view, parames);
                                promotionWidgets.add(metaWidget);
                            }
                        }
                    }
                    // Overwrites the joinActivity value with the newly checked text.
                    radioValues.put("joinActivity", checkedValue);
                }
            });
        }
        // The submit button reads state only when tapped, so edits made after the form is built
        // are included.
        Button submit = (Button) buttonLayout.findViewById(R.id.submit_button);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        dynamicFormLayout.addView(imageLayout);
        dynamicFormLayout.addView(groupLayout);
        dynamicFormLayout.addView(buttonLayout);
    }

    /**
     * @des 选择图片
     */
    private void showImagePicker(){
        // The popup hangs below the title bar and offers the camera or the gallery; both choices
        // close it first.
        photoPickPopup = new PhotoPickPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_takephoto:
                        photoPickPopup.dismissIfShowing();
                        // Capture needs mounted external storage; otherwise the popup just closes.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            try {
                                pendingPhotoName = "";
                                // A millisecond timestamp name such as "<millis>.png" keeps each
                                // capture in its own file within the screenshot folder.
                                pendingPhotoName =  String.valueOf(new Date().getTime()) + ".png";
                                File photoDir = screenshotDir;
                                if (!photoDir.exists())
                                    photoDir.mkdirs();
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri ImageUri = Uri.fromFile(new File(photoDir, pendingPhotoName));
                                intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                                // The camera writes straight to this file, and the REQUEST_CAPTURE
                                // branch rebuilds the same path from pendingPhotoName.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);
                                startActivityForResult(intent, REQUEST_CAPTURE);
                            } catch (ActivityNotFoundException e) {
                                // Shown when no app can handle the capture intent.
                                CommonUtils.showToast(context, "没有可用的相机");
                            }
                        }
                        break;
                    case R.id.ll_gallery:
                        photoPickPopup.dismissIfShowing();
                        // Any app that can pick an image may answer; the result arrives in the
                        // REQUEST_PICK_IMAGE branch.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_PICK_IMAGE);
                        break;
                }
            }
        });
        photoPickPopup.showAsDropDown(titleLayout, 0, 0);
    }

    /**
     * Validation errors are shown as toasts and stop the submit; a JSONException leaves json null,
     * so nothing is posted and no message is shown.
     */
    private void submit(){
        String json = null;
        try {
            json = buildSubmitJson();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ActivityException e){
            CommonUtils.showToast(context, e.getMessage());
            return;
        }catch (ActivityStateException e){
            CommonUtils.showToast(context, e.getMessage());
            return;
        }

        if(json != null) {
            postEdit(json);
        }
    }

    /**
     * @return String
     * @throws JSONException
     * @throws ActivityException
     * @des 构建提交的数据
     */
    private String buildSubmitJson() throws JSONException, ActivityException, ActivityStateException {
        // Values are merged with later sources winning on the same key: map, checkbox, editor and
        // radio values, then shown promotion widgets, then the widgets in widgetsByName.
        Map<String, String> allValues = new TreeMap<String, String>();
        //图片数据
        for(int i = 0; i < imageUrls.size(); i++) {
            // Two images give "picPath01_s" and "picPath02_s", in list order.
            allValues.put(imageKeyPrefix + (i + 1) + "_s",  imageUrls.get(i));
        }
        allValues.putAll(this.mapValues);
        allValues.putAll(this.checkboxValues);
        allValues.putAll(this.editorValues);
        allValues.putAll(this.radioValues);
        //参与活动相关的控件值加入必填校验和提交数据
        List<String> required = new ArrayList<String>(this.requiredFields);
        for(MetaWidget metaWidget : promotionWidgets) {
            // Labels can enter promotionWidgets through the toggle listener, so they are filtered
            // out here. The shown promotion widgets are required for this submit only.
            if(!"label".equals(metaWidget.fieldType)) {
                required.add(metaWidget.filedName);
                allValues.put(metaWidget.filedName, metaWidget.getWidgetValue());
            }
        }
        // Live widget values are read here, at submit time, not when they change.
        for(MetaWidget metaWidget : widgetsByName.values()){
            allValues.put(metaWidget.filedName, metaWidget.getWidgetValue());
        }
        //必填校验
        for(String fieldName : required) {
            String value = allValues.get(fieldName);
            Log.i(TAG, "fieldName:" + fieldName + ",fieldValue:" + value);
            if(value == null || "".equals(value.trim())) {
                String labelName = this.labelNames.get(fieldName);
                labelName = labelName == null ? "部分控件" : labelName;
                MetaWidget metaWidget = widgetsByName.get(fieldName);
                if(metaWidget != null && "input".equals(metaWidget.fieldType)) {
                    InputMetaWidget inputMetaWidget = (InputMetaWidget) metaWidget;
                    inputMetaWidget.requestFocus();
                }
                throw new ActivityException("“" + labelName + "” 不能为空！");
            }
        }
        //构建JSONObject
        JSONObject json = new JSONObject();
        // Each field that has a rule is checked by FormatValidator before being written. A null
        // value makes org.json's put remove the key, so null fields are left out of the JSON.
        for(Map.Entry<String, String> entry : allValues.entrySet()) {
            String fieldName = entry.getKey();
            String fieldValue = entry.getValue();
            //获取验证规则字段应用信息
            String rule = this.validateRules.get(fieldName);
            if(rule != null) {
                FormatValidator.validate(rule, fieldValue);
            }
            json.put(fieldName, fieldValue);
        }
        return json.toString();
    }

    /**
     * @des 发送编辑
     */
    private void postEdit(String json) {
        // Posts the JSON as the "data" body field, with the cached user's id and the info id as
        // query parameters.
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("userId", CacheUtils.getCachedUser(context).userId);
        params.addQueryStringParameter("infoId", infoId);
        params.addBodyParameter("data", json);
        showLoadingDialog("正在提交修改……");
        sendRequest(HttpRequest.HttpMethod.POST, AppConstants.PUBLISH_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, responseInfo.result);
                BaseBean baseBean = CacheUtils.parseCachedBean(responseInfo.result, BaseBean.class);
                // Only code 200 counts as success and closes the screen; every outcome dismisses
                // the loading dialog first.
                if(baseBean.code == 200){
                    CommonUtils.showToast(context, "修改信息成功！");
                    dismissLoadingDialog();
                    finish();
                }else{
                    dismissLoadingDialog();
                    CommonUtils.showToast(context, "修改信息失败！");
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                dismissLoadingDialog();
                CommonUtils.showToast(context, "连接超时");
            }
        });
    }

    /**
     * @des 隐藏键盘
     */
    private void hideKeyboard(){
        // peekDecorView returns null while the window has no decor yet, and then there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
