/*
 * Collects a return request for one order. The screen shows the refund amount passed in the intent
 * and lets the user add up to four photos, from the camera or the gallery. Each photo takes the
 * same path: the picker dialog starts an activity for a result, onActivityResult decodes the image
 * and saves it under imageCache and imageName, and upLoadFile posts that cached file in a
 * background UploadFileTask. A successful upload stores the returned URL in urlImgsList, shows the
 * bitmap in the next slot of images and advances index. The title-bar submit action then posts the
 * note together with the joined URLs.
 */
package com.fennozo.dc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.ab.view.titlebar.AbTitleBar;
import com.solderia.shop.dc.model.JsonModel;
import com.solderia.shop.dc.myutil.AbFileUtil;
import com.solderia.shop.dc.myutil.ImageTools;
import com.solderia.shop.dc.networkservice.HttpHelper;
import com.fennozo.dc.R;
import com.fennozo.dc.basecommon.BaseFSActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货页面：填写退货说明并上传图片
 */
public class BackShopActivity extends BaseFSActivity {
    /**
     * Intent extra keys. The caller passes the id sent as "unm" with each upload and as "ord_id"
     * on submit, plus the refund amount shown in price_tv.
     */
    public final static String INTETN_PROID_STR = "PROID";
    public final static String INTETN_PRICE_STR = "PRICE";
    /* 拍照请求码 */
    private static final int TAKE_PICTURE = 0;

    /**
     * Also the position of "相册" in the picker list, just as TAKE_PICTURE (0) is the position of
     * "拍照", so the dialog's which value is switched on directly against the request codes.
     */
    private static final int CHOOSE_PICTURE = 1;

    private int max = 100;
    private AbHorizontalProgressBar mAbProgressBar;
    TextView maxText;
    String imageCache = "";
    // 默认的图片名称，用于缓存到sdcard上
    String imageName = "img";
    private DialogFragment mAlertDialog = null;

    // 进度值
    private int progress = 0;
    private ImageView selectImageView;// 预上传的图片

    private TextView price_tView;// 退款金额

    private String price;// 价格，由上一个页面传过来

    private EditText note_tv;// 描述

    private LinearLayout imgs_line;// 存所在图片

    String productIDString = "";// 产品ID

    /**
     * Four display slots, in order img1, img2, img3 and then addPic itself. onPostExecute fills
     * them by index, so the fourth upload replaces the add button's own picture.
     */
    List<ImageView> images = new ArrayList<ImageView>();

    /**
     * Server URLs of successful uploads, in upload order. Empty strings are skipped, and the list
     * is joined with ";" into "imgurl" on submit.
     */
    List<String> urlImgsList = new ArrayList<String>();

    /**
     * Count of successful uploads and the index of the next free slot in images. The click handler
     * in initEvent refuses the picker at 4, and onPostExecute makes addPic unclickable when the
     * count reaches 4.
     */
    int index = 0;

    ImageView addPic = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.activity_backshop);
        // initIntent must run before initWedgit, because initWedgit displays price. initWedgit
        // must run before initEvent, which registers a listener on the addPic that initWedgit
        // assigns.
        initIntent();
        initTitle();
        initWedgit();
        // The directory is set up before imageDownloadDir is read into imageCache. Every photo is
        // cached there at the same path, imageCache + "/img.jpg", so each new photo overwrites the
        // previous one.
        AbFileUtil.initFileDir(getApplicationContext());
        imageCache = AbFileUtil.imageDownloadDir;
        initEvent();
    }

    private void initIntent() {
        Intent itIntent = getIntent();
        if (itIntent != null) {
            price = itIntent.getStringExtra(INTETN_PRICE_STR);
            productIDString = itIntent.getStringExtra(INTETN_PROID_STR);
        }
    }

    /**
     * 初始化监听事件
     */
    private void initEvent() {
        // 上传图片
        addPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 最多上传4张图片
                if (index >= 4) {
                    AbToastUtil.showToast(BackShopActivity.this, "最多只能上传4张图片");
                } else {
                    showPicturePicker(BackShopActivity.this);
                }
            }
        });

    }

    public void showPicturePicker(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");

        builder.setNegativeButton("取消", null);
        // The item order fixes which: 0 opens the camera and 1 opens the gallery.
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case TAKE_PICTURE:

                        Uri imageUri = null;
                        String fileName = null;
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);

                        // The previous capture is removed first, so the fixed path only holds what
                        // the camera writes this time. A failed delete is only logged and does not
                        // stop the capture.
                        try {
                            // 删除旧的缓存图片
                            File imgFile = new File(imageCache + "/"
                                    + imageName + ".jpg");
                            if (imgFile.exists()) {
                                imgFile.delete();
                            }
                        } catch (Exception e) {
                            Log.e("java1009", "准备保存图片发生异常.", e);
                        }
                        // 拍照结果的保存路径
                        fileName = imageCache + "/"
                                + imageName + ".jpg";
                        imageUri = Uri
                                .fromFile(new File(fileName));
                        // 采用ForResult打开
                        openCameraIntent.putExtra("orientation",
                                0);
                        // With EXTRA_OUTPUT set, the camera writes the full image to the fixed
                        // file instead of returning it in the result intent. That is why the
                        // TAKE_PICTURE result ignores data and decodes the file instead.
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                imageUri);

                        startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        break;
                    case CHOOSE_PICTURE:

                        // 从相册选择图片
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        startActivityForResult(intent,
                                CHOOSE_PICTURE);
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick does nothing, and no dialog is shown.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            switch (requestCode) {
                // 拍照获得图片
                case TAKE_PICTURE:
                    bitmap = BitmapFactory.decodeFile(imageCache + "/"
                            + imageName + ".jpg");

                    // If the file can't be decoded, nothing happens; unlike the gallery path, no
                    // alert is shown.
                    if (bitmap != null) {
                        // 宽高各缩小一半
                        bitmap = ImageTools.zoomBitmap(bitmap,
                                bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                        // 保存到临时文件夹
                        ImageTools.savePhotoToSDCard(BackShopActivity.this,
                                bitmap, imageCache, imageName);

                        upLoadFile(bitmap);
                    }
                    break;
                case CHOOSE_PICTURE:

                    ContentResolver resolver = getContentResolver();

                    // A gallery result without an intent shows the invalid-image alert instead of
                    // uploading.
                    if (data == null) {
                        alert();
                        return;
                    }

                    Uri originalUri = data.getData();
                    try {
                        // Gallery images are saved at full size, with no halving as in the camera
                        // path. A missing file, a read error or a null bitmap each end in the
                        // alert.
                        Bitmap photo = MediaStore.Images.Media.getBitmap(
                                resolver, originalUri);
                        if (photo != null) {
                            // 保存到临时文件夹
                            ImageTools.savePhotoToSDCard(BackShopActivity.this,
                                    photo, imageCache, imageName);
                            // 上传到服务器
                            upLoadFile(photo);
                        } else {
                            alert();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        alert();
                    } catch (IOException e) {
                        e.printStackTrace();
                        alert();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the form fields and attaches the cached file under "img". The bitmap itself is not
     * sent; it only travels to onPostExecute for display.
     */
    public void upLoadFile(Bitmap _bBitmap) {
        Map<String, String> _msp = new HashMap<String, String>();
        _msp.put("acount_key", state_Acount + "");
        _msp.put("state_Login", state_Login + "");
        _msp.put("unm", productIDString);
        Map<String, File> _fileMap = new HashMap<String, File>();
        File file = new File(imageCache + "/" + imageName + ".jpg");
        _fileMap.put("img", file);
        // The constructor already shows the progress dialog on the UI thread, before execute runs
        // the post in the background.
        UploadFileTask uploadFileTask = new UploadFileTask(
                BackShopActivity.this,
                "http://shop-server.example/app/or_upload.shtml", _msp, _fileMap, _bBitmap);
        uploadFileTask.execute();

    }

    /**
     * 上传文件
     */
    public class UploadFileTask extends AsyncTask<String, Void, String> {
        private Activity context = null;
        private ProgressDialog pdialog;// 加载数据的进度匡

        Map<String, String> _msp;
        Map<String, File> _fileMap;
        String url;
        Bitmap _bBitmap;

        public UploadFileTask(Activity ctx, String url, Map<String, String> _msp,
                              Map<String, File> _fileMap, Bitmap _bBitmap) {
            this.context = ctx;
            // The dialog is created here rather than in onPreExecute, and onPostExecute dismisses
            // it on every completion, success or failure.
            pdialog = ProgressDialog.show(this.context, "正在上传图片...",
                    "应用正在处理您的请求");
            this._msp = _msp;
            this._fileMap = _fileMap;
            this.url = url;
            this._bBitmap = _bBitmap;

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // If the post throws IOException, the empty string still reaches onPostExecute and is
            // handed to handlerJson.
            String result = "";
            try {

                result = HttpHelper.multipartPost(this.url, this._msp, this._fileMap);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        // 在任务执行完成以后用于更新UI。
        @Override
        protected void onPostExecute(String result) {
            pdialog.dismiss();
            final JsonModel jsonModel = new JsonModel();
            JSONObject jsonObject = jsonModel.handlerJson(result);
            // Only state 1 with a non-null "msg" advances index and fills a slot. State 1 without
            // "msg" neither shows the image nor toasts, while any other state toasts the failure.
            if (jsonModel.getState() == 1) {
                if(!jsonObject.isNull("msg")){
                    try {
                        String url = jsonObject.getString("msg").toString();
                        if(!AbStrUtil.isEmpty(url)) {
                            urlImgsList.add(url);
                        }
                        if (_bBitmap != null) {
                            // The slot is chosen before incrementing. The first success fills
                            // images.get(0), which is img1, and the fourth fills images.get(3),
                            // which is addPic.
                            images.get(index).setImageBitmap(_bBitmap);
                            images.get(index).setVisibility(View.VISIBLE);
                        }
                        index++;
                        if(index == 4) addPic.setClickable(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                AbToastUtil.showToast(getApplicationContext(),
                        "上传失败");
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }

    /**
     * 图片选取不匹配 警告框
     */
    private void alert() {
        // The positive button has an empty handler, so tapping it only closes the dialog.
        Dialog dialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("您选择的不是有效的图片")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.show();
    }

    public void initTitle() {
        // 标题栏
        AbTitleBar mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
        mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
        mAbTitleBar.setTitleText("退货");
        mAbTitleBar.getTitleTextButton().setTextColor(
                getResources().getColor(R.color.gray5));
        mAbTitleBar.clearRightView();
        mAbTitleBar.setLogo(R.drawable.titlereturn_selector);
        // The shared right-hand title-bar layout is reused: its okBtn is hidden and its tv becomes
        // the "提交" label. The listener sits on tv's parent, so the whole area responds to taps.
        View rightViewOk = mInflater.inflate(R.layout.widget_titlebar_right_history,
                null);
        rightViewOk.setBackgroundColor(Color.WHITE);
        mAbTitleBar.addRightView(rightViewOk);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        Button okBtn = (Button) rightViewOk.findViewById(R.id.okBtn);
        okBtn.setVisibility(View.GONE);
        TextView tvTextView = (TextView) rightViewOk.findViewById(R.id.tv);
        tvTextView.setVisibility(View.VISIBLE);
        tvTextView.setText("提交");
        tvTextView.setTextSize(13);
        tvTextView.setTextColor(getResources().getColor(R.color.gray5));
        ((View) tvTextView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note is required, but images are optional. With no uploads, TextUtils.join
                // gives "" for "imgurl".
                if (AbStrUtil.isEmpty(note_tv.getText().toString().trim())) {
                    AbToastUtil.showToast(BackShopActivity.this, "请填写退货说明");
                    return;
                }
                Map<String, String> _mspMap = new HashMap<String, String>();
                _mspMap.put("ord_id", productIDString);
                _mspMap.put("nr", note_tv.getText().toString().trim());
                // For example, uploads returning a and b give "a;b".
                _mspMap.put("imgurl", TextUtils.join(";", urlImgsList));
                mAbHttpUtil.post("http://shop-server.example/app/or_orderth.shtml",
                        getAbRequestParams(_mspMap),
                        new AbStringHttpResponseListener() {

                            // 获取数据成功会调用这里
                            @Override
                            public void onSuccess(int statusCode, String content) {
                                // content为相应的json字符串
                                JsonModel jsonModel = new JsonModel();
                                jsonModel.handlerJson(content);
                                // On success this opens MyGloabActivity without finishing this
                                // screen. Both a state other than 1 and a transport failure show
                                // the same failure toast.
                                if (jsonModel.getState() == 1) {
                                    AbToastUtil.showToast(BackShopActivity.this, "您的退货申请已成功提交");
                                    Intent itIntent = new Intent(BackShopActivity.this, MyGloabActivity.class);
                                    startActivity(itIntent);
                                } else {
                                    AbToastUtil.showToast(BackShopActivity.this, "您的退货申请提交失败");
                                }
                            }

                            // 开始执行前
                            @Override
                            public void onStart() {
                            }

                            // 失败，调用
                            @Override
                            public void onFailure(int statusCode, String content,
                                                  Throwable error) {
                                AbToastUtil.showToast(BackShopActivity.this, "您的退货申请提交失败");
                            }

                            // 完成后调用，失败，成功，
                            @Override
                            public void onFinish() {
                            }
                        });

            }
        });
    }

    private void initWedgit() {
        price_tView = (TextView) findViewById(R.id.price_tv);
        price_tView.setText("退款金额：" + price);
        note_tv = (EditText) findViewById(R.id.note_tv);
        imgs_line = (LinearLayout) findViewById(R.id.imgs_line);
        // img4 is both the add button and the fourth entry of images.
        addPic = (ImageView) findViewById(R.id.img4);
        ImageView img1 = (ImageView) findViewById(R.id.img1);
        images.add(img1);
        ImageView img2 = (ImageView) findViewById(R.id.img2);
        images.add(img2);
        ImageView img3 = (ImageView) findViewById(R.id.img3);
        images.add(img3);
        images.add(addPic);

    }
}
