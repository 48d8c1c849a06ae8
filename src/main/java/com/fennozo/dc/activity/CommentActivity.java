/*
 * Lets a user write a comment for the order number passed in the launching intent, pick one of
 * three ratings, and attach up to four photos. Each photo, whether from the camera or picked from
 * the device, is written to one fixed cache file and uploaded in the background by UploadFileTask.
 * The URL the server returns is kept in urlImgsList, and the bitmap fills the next preview
 * ImageView. The title-bar submit action posts the order number, the rating, the note text and the
 * collected URLs joined by "/". The shared counter index links the two flows: it picks the slot
 * for each uploaded bitmap and caps uploads at four.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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

public class CommentActivity extends BaseFSActivity {
	/**
	 * Intent extra key under which the caller passes the order number that initIntent reads into
	 * oNum.
	 */
	public static final String ONUM="orNum";
	private DialogFragment mAlertDialog=null;
	private AbHorizontalProgressBar mAbProgressBar;
	private ImageView addPic;
	private TextView geiliTextView;
	private TextView jiayouTextView;
	private TextView heheTextView;
	private EditText noteEdit;
	/**
	 * Rating code sent as "pf": 0, 1 or 2 for the first, second or third label. 0 matches the
	 * label highlighted at start.
	 */
	private int rating=0;
	private int progress = 0;
	private int max=100;
	TextView maxText;
	/**拍照*/
	private static final int TAKE_PICTURE = 0;
	/**选择本地图片*/
	private static final  int CHOOSE_PICTURE =1;
	private String oNum;
	
	Bitmap bitmap;
	/**
	 * Directory for the shared photo file, filled from AbFileUtil.imageDownloadDir in onCreate.
	 */
	String imageCache="";
	//默认图片的名字
	String imageName="img";
	/**
	 * Preview slots in upload order. The fourth is addPic itself, so the fourth uploaded bitmap
	 * replaces the add button's image.
	 */
	List<ImageView> images = new ArrayList<ImageView>();
	private LinearLayout imgs_line;
	/**
	 * Server URLs of uploaded photos in upload order. They are joined for submit and cleared after
	 * a successful submit.
	 */
	List<String> urlImgsList=new ArrayList<String>();
	/**
	 * Count of successful uploads and position of the next free slot in images. The code shown
	 * never resets it, so once it reaches 4 no more pictures can be added.
	 */
	int index=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_comment);
		initIntent();
		initTitle();
		initWedgit();
		// Must run before imageCache is read, because this call fills imageDownloadDir.
		AbFileUtil.initFileDir(getApplicationContext());
		imageCache=AbFileUtil.imageDownloadDir;
		initEvent();
	}
    private void initIntent(){
    	Intent itIntent=this.getIntent();
    	if(itIntent!=null){
    		// oNum stays null when the extra is missing.
    		oNum=itIntent.getStringExtra(ONUM);
    	}
    }
	public void initEvent() {
		geiliTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// changeTextColor re-grays all three labels before marking the tapped one, so only
				// one label is highlighted at a time.
				changeTextColor((TextView) v);
				rating=0;
			}
		});
		jiayouTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeTextColor((TextView) v);
				rating=1;
			}
		});
		heheTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeTextColor((TextView) v);
				rating=2;
			}
		});
		addPic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Matches the limit in UploadFileTask.onPostExecute, which also makes addPic
				// unclickable once index reaches 4.
				if (index >= 4)
					AbToastUtil.showToast(CommentActivity.this, "最多只能上传4张图片");
				else
					showPicturePicker(CommentActivity.this);
			}
		});
	}

/**
 * 用户改变相片来源拍照或相册
 * @param context
 */
public void showPicturePicker(Context context) {
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	builder.setTitle("图片来源");
	builder.setNegativeButton("取消", null);
	builder.setItems(new String[] {"拍照", "相册" },
		new DialogInterface.OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick( DialogInterface dialog, int which) {
						// which is the item position, so it lines up with the request codes: 0 is
						// the camera and 1 is the picker.
						switch (which) {
						case TAKE_PICTURE://调用系统照相
							File imgFile=null;
							try {
								imgFile=new File(imageCache+"/"+imageName+".jpg");
								// Removing the earlier photo means that if the camera writes
								// nothing, decodeFile in onActivityResult returns null and nothing
								// is uploaded.
								if(imgFile.exists()){
									imgFile.delete();
								}
							} catch (Exception ex) {
								Log.e("PhotoPicker", "准备保存图片发生异常.", ex);
							}
							//从文件中创建uri
							Uri u = Uri.fromFile(imgFile);
							Intent i = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
							//设置方向
							i.putExtra("orientation", 0);
							//保存照片到指定文件
							i.putExtra(MediaStore.EXTRA_OUTPUT, u);
							// The TAKE_PICTURE request code tells onActivityResult to read the
							// fixed file path rather than the result intent.
							startActivityForResult(i,TAKE_PICTURE);
							break;
						case CHOOSE_PICTURE://调用相册
							Intent intent  = new Intent(Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							// The chosen image comes back as a content URI in the result intent's
							// data.
							startActivityForResult(intent , CHOOSE_PICTURE);
							break;
						default:
							break;
						}
					}
				});
		builder.create().show();
	}

	
	/** 
	* @see android.app.Activity#onActivityResult(int, int, android.content.Intent) 
	* 调用picturePicker后的回调方法，包含本地或拍照的相片 
	*/ 
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 
		// Cancelled results are ignored, leaving index and both lists unchanged.
		if (resultCode == Activity.RESULT_OK) { 
			switch (requestCode) { 
				//拍照图片
				case TAKE_PICTURE:
					Bitmap bitmap=BitmapFactory.decodeFile(imageCache+"/"+imageName+".jpg");
					if(bitmap!=null){
						// Halves each side before upload: 4000x3000 becomes 2000x1500, a quarter
						// of the pixels.
						Bitmap bit = ImageTools.zoomBitmap(bitmap,
								bitmap.getWidth() / 2, bitmap.getHeight() / 2);
						//保存到sdcard
						ImageTools.savePhotoToSDCard(this,bit,imageCache,imageName);
						// The bitmap was saved with imageCache and imageName, the same pair
						// upLoadFile uses to build its file path. The bitmap object itself goes
						// along only for the preview.
						upLoadFile(bit);
					}
						
					break;
				//相册图片
				case CHOOSE_PICTURE:
					ContentResolver resolver = getContentResolver(); 
					//照片的原始资源地址 
					if(data==null){
						//图片无效
						alert();
						return ;
					}else{
						// The image is read through the ContentResolver instead of a file path.
						// Any failure to open or decode it shows the invalid-image dialog.
						Uri originalUri = data.getData();
						try { 
							//使用ContentProvider通过URI获取原始图片 
							Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri); 
							if (photo != null) { 
								//保存到sdcard
								ImageTools.savePhotoToSDCard(this,photo,imageCache,imageName);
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
					} 
					break;
				default : 
					break; 
			} 
		} 
	}
	/**上传图片文件*/
	public void upLoadFile(Bitmap _bBitmap){
		// Form fields: account and login state from the base activity, plus the order number under
		// "unm".
		Map<String, String> _msp=new HashMap<String, String>();
		_msp.put("acount_key", String.valueOf(state_Acount));
		_msp.put("state_Login", String.valueOf(state_Login));
		_msp.put("unm",oNum);
		
		Map<String, File> _fileMap=new HashMap<String, File>();
		// Always sends this one fixed file, so the server receives whatever was last saved there.
		File file= new File(imageCache+"/"+imageName+".jpg");
		_fileMap.put("img", file);
		UploadFileTask uploadFileTask=new UploadFileTask(this,"http://api.example/app/or_upload.shtml",_msp,_fileMap,_bBitmap);
		// execute runs doInBackground off the UI thread. The progress dialog is already showing,
		// because the constructor opened it.
		uploadFileTask.execute();
	}
	private void alert() 
	{ 
		// Single-button notice. The empty listener only lets the button close the dialog.
		Dialog dialog = new AlertDialog.Builder(this) 
				.setTitle("提示") 
				.setMessage("您选择的不是有效的图片") 
				.setPositiveButton("确定", 
						new DialogInterface.OnClickListener() 
						{ 
							public void onClick(DialogInterface dialog, int which) 
							{
								
							} 
						}).create();
		dialog.show(); 
	}
	
	
	public void initWedgit() {
		geiliTextView = (TextView) findViewById(R.id.geili_tv);
		jiayouTextView = (TextView) findViewById(R.id.jiayou_tv);
		heheTextView = (TextView) findViewById(R.id.hehe_tv);
		noteEdit = (EditText) findViewById(R.id.note_tv);
		// Highlights the first label so the display matches the initial rating of 0.
		changeTextColor(geiliTextView);
		
		imgs_line = (LinearLayout) findViewById(R.id.imgs_line);
		addPic = (ImageView) findViewById(R.id.img4);
		final ImageView img1 = (ImageView) findViewById(R.id.img1);
		images.add(img1);
		final ImageView img2 = (ImageView) findViewById(R.id.img2);
		images.add(img2);
		final ImageView img3 = (ImageView) findViewById(R.id.img3);
		images.add(img3);
		// The order here fixes which view each upload fills: img1, img2, img3, then addPic.
		images.add(addPic);
	}

	public void changeTextColor(TextView tView) {
		// The tapped label's text is captured before the three labels are restyled.
		String str = tView.getText().toString();

		String geiliString = geiliTextView.getText().toString();
		SpannableStringBuilder style0 = new SpannableStringBuilder(geiliString);
		// The span end of 3 requires each label's text to hold at least three characters;
		// otherwise setSpan throws.
		style0.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 3,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		geiliTextView.setText(style0);

		String jiayou = jiayouTextView.getText().toString();
		SpannableStringBuilder style01 = new SpannableStringBuilder(jiayou);
		style01.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 3,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		jiayouTextView.setText(style01);

		String hehe = heheTextView.getText().toString();
		SpannableStringBuilder style02 = new SpannableStringBuilder(hehe);
		style02.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 3,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		heheTextView.setText(style02);

		// Built from the plain string, so the tapped label loses its gray span and only its first
		// character turns blue. A three-character label gets one blue character and two in the
		// default color.
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tView.setText(style);
	}

	public void initTitle() {
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleBarBackgroundColor(Color.WHITE);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
		mAbTitleBar.setTitleText("评论");
		mAbTitleBar.getTitleTextButton().setTextColor(
				getResources().getColor(R.color.gray5));
		mAbTitleBar.clearRightView();
		mAbTitleBar.setLogo(R.drawable.titlereturn_selector);

		View rightViewOk = mInflater.inflate(
				R.layout.widget_titlebar_right_history, null);

		rightViewOk.setBackgroundColor(Color.WHITE);
		mAbTitleBar.addRightView(rightViewOk);

		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		Button rightViewOkButton = (Button) rightViewOk
				.findViewById(R.id.okBtn);
		// The layout's OK button is hidden, and its text view is reused as the submit control.
		rightViewOkButton.setVisibility(View.GONE);
		
		
		TextView tvTextView=(TextView) rightViewOk.findViewById(R.id.tv);
		tvTextView.setVisibility(View.VISIBLE);
		tvTextView.setText("提交");
		tvTextView.setTextSize(13);
		tvTextView.setTextColor(getResources().getColor(R.color.gray5));
		tvTextView.setClickable(true);
		
		((View) tvTextView.getParent())
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//将urlImgsList里面的图片路径用"/"拼接成一个字符串
						String urlString="";
						// Submitting needs a non-blank note; photos are optional.
						if (!AbStrUtil.isEmpty(noteEdit.getText().toString().trim()) ) {
							// Joins the URLs with "/": ["a.jpg","b.jpg"] gives "a.jpg/b.jpg", and
							// a single URL is sent alone.
							for (int i = 0; i < urlImgsList.size(); i++) {
								if(i==0){
									urlString=urlImgsList.get(i);
								}else{
									urlString+="/"+urlImgsList.get(i);
								}
							}
							Map<String, String> _mspMap=new HashMap<String, String>();
							_mspMap.put("num", oNum);
							_mspMap.put("pf", rating+"");
							_mspMap.put("nr", noteEdit.getText().toString().trim());
							// imgurl is left out entirely when no photo URL was collected.
							if(!AbStrUtil.isEmpty(urlString)){
								_mspMap.put("imgurl",urlString);
							}
							mAbHttpUtil.post("http://api.example/app/ev_addEvaluation.shtml",
									getAbRequestParams(_mspMap),
									 new AbStringHttpResponseListener() {

										@Override
										public void onStart() {
										}

										@Override
										public void onFinish() {
										}

										@Override
										public void onFailure(int statusCode,
												String content,
												Throwable error) {
											AbToastUtil.showToast(CommentActivity.this, "评论失败");
										}

										@Override
										public void onSuccess(int statusCode,
												String content) {
											JsonModel jsonModel=new JsonModel();
											jsonModel.handlerJson(content);
											// Only a state of 1 from JsonModel counts as success;
											// any other state shows the failure toast.
											if(jsonModel.getState()==1){
												AbToastUtil.showToast(CommentActivity.this, "评论成功");
												// Only the URL list is cleared. index and the
												// preview slots keep their values, so the four-photo
												// limit still counts earlier uploads.
												urlImgsList.clear();
											}else{
												AbToastUtil.showToast(CommentActivity.this, "评论失败");
											}
										}
									});
						} else {
							AbToastUtil.showToast(CommentActivity.this, "请填写评价");
						}
					}
				});

	}
	
	/**
	 * Uploads one photo as a multipart POST. On success it records the returned URL and fills the
	 * next preview slot. It is an inner class because onPostExecute updates the activity's index,
	 * images and urlImgsList.
	 */
	public  class UploadFileTask extends AsyncTask<String, Void, String> {
		private Activity context = null;
		Map<String,String> _msp;
		Map<String,File> _fileMap;
		String url;
		Bitmap _bBitmap;
	    private ProgressDialog pdialog;
	    public UploadFileTask(Activity ctx,String url,Map<String, String> _msp,Map<String, File> _fileMap,Bitmap _bBitmap) {
	        this.context = ctx;
	        // The modal progress dialog opens as soon as the task is built, before execute, and
	        // closes in onPostExecute.
	        this.pdialog = ProgressDialog.show(context,"正在上传图片..." , "应用正在处理您的请求");
	        this._msp=_msp;
	        this._fileMap=_fileMap;
	        this.url=url;
	        this._bBitmap=_bBitmap;
	    }
	    @Override
	    protected void onPostExecute(final String result) {
	        pdialog.dismiss();
	        JsonModel jsonModel=new JsonModel();
	        JSONObject jsonObject= jsonModel.handlerJson(result);
			if(jsonModel.getState()==1){
				// Only state 1 with a non-null "msg" field is treated as uploaded; msg carries the
				// image URL.
				if (!jsonObject.isNull("msg")) {
					try {
						String url = jsonObject.getString("msg").toString();
						// An empty URL is not stored, but the preview and index still advance, so
						// urlImgsList can hold fewer entries than index.
						if(!AbStrUtil.isEmpty(url))
						urlImgsList.add(url);
						if (_bBitmap!= null) {
							// index selects the slot: after two uploads, the third bitmap goes
							// into img3 at position 2.
							images.get(index).setImageBitmap(_bBitmap);
							images.get(index).setVisibility(View.VISIBLE);
						}
						index++;
						// On the fourth upload, addPic, which now shows that photo, stops
						// responding to clicks.
						if (index == 4)
							addPic.setClickable(false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			} else {
				// A failed upload leaves index unchanged, so the same slot is used on the next
				// try.
				AbToastUtil.showToast(getApplicationContext(), "上传失败");
			}
	        
	    }
	    @Override
	    protected void onPreExecute() {

	    }
	    @Override
	    protected void onCancelled() {
	        super.onCancelled();
	    }
		@Override
		protected String doInBackground(String... params) {
			String result="";
	        try {
				// An IOException is only logged; result then stays empty and is passed as is to
				// onPostExecute.
				result=HttpHelper.multipartPost(url,_msp, _fileMap);
			} catch (IOException e) {
				e.printStackTrace();
			}
	        return result;
		}
		@Override
		protected void onProgressUpdate(Void... values) {
			
		}
		}
}
