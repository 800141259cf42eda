/*
 * Runs the screen where a signed-in user writes and submits a breaking-news post with a title,
 * phone number, body text, optional place and up to nine images or one video. Startup fills in the
 * user's name and phone, then fetches an upload signature on a background thread. When the handler
 * gets that result, it builds the media grid, so the grid stays empty until the signature arrives.
 * Body text, place and picked media come back through onActivityResult and are stored in fields
 * and in the adapter's data list. Submitting builds a BreakingNews from those fields, sends it on
 * another thread and reads the outcome in the same handler.
 */
package com.melrario.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.UserInfoVo;
import cn.melrario.redcloud.common.model.content.BreakingNews;
import cn.melrario.redcloud.common.model.content.BreakingNewsFile;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.CreateBreakingNewsRecycleViewAdapter;
import com.melrario.news.adapter.ImageVideoMultipleItem;
import com.melrario.news.bean.ImageModel;
import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.common.Config;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudCreateBreakingNewsRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetSignatureRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.videoupload.impl.TXUGCPublishOptCenter;
import com.melrario.news.widget.dialog.AlertTitleDialog;
import com.melrario.news.widget.dialog.FilesChooseDialog;
import com.melrario.ylwr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the submit button itself, through onClick, and sets anonymous listeners for
 * every other control.
 */
public class CreateBreakingNewsActivity extends BaseNewsActivity implements View.OnClickListener {
    private TextView create_breaking_push;           // 提交按钮
    private ImageView title_back_img;                  // 返回按钮图标
    private RelativeLayout title_bar;                   // 导航栏
    private RadioGroup radio_group;                   // 单选框
    private RadioButton momentbreak_checkbox, momentpai_checkbox;  // 单选框
    private EditText user_phone;                       // 电话号码
    private TextView user_name;                         // 用户名
    private TextView breaking_content;         // 爆料内容
    private ImageView enter_edit_content;         // 跳转编辑爆料内容页面
    private EditText add_breaking_title_eidt;     // 投稿标题
    private TextView add_breaking_title_size;     // 投稿标题字数，限制80个
    private TextView add_breaking_content_size;   // 投稿内容字数，限制2000个
    private TextView breaking_phone;                   // 投稿说明点击跳转
    private TextView area_location;                     // 区域地点
    private RecyclerView meidia_recycleview;     // 图片或视频列表
    private CreateBreakingNewsRecycleViewAdapter createBreakingNewsRecycleViewAdapter;
    /**
     * Sent as the post type on submit; the radio-group listener keeps it matching the checked
     * button.
     */
    private int mBreaktype = 2;                         // 投稿选项，1为速报，2为拍客 默认为拍客
    /**
     * Stays 0 until the user picks a media kind, then holds the value passed to filesChoose, which
     * the code treats as 1 for images and 2 for video. It decides how picked media, deletions and
     * submitted files are handled.
     */
    private int chooseType = 0;                         // 默认，标识选择上传的视频类型还是图片类型
    private GridLayoutManager manager;
    /**
     * Filled only from the place picker's result; submit copies them into the post only when
     * detailAddr is non-empty.
     */
    private String detailAddr, province, city, addressName; // 详细地址,用户所在省，市，区域名称

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup order matters: views must be found before initDate and initTitleDayNight use them.
        // initGetSignature comes last because its reply creates the adapter that the media grid
        // needs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_breaking_news);
        UIHelper.initWindowByDrawble(this);
        initView();
        initDate();
        initTitleDayNight();
        initGetSignature();
    }

    // 投稿类型点击
    private void CheckBoxClick(int breaktype) {
        // Stores the type. A value of 2 checks momentbreak_checkbox and 1 checks
        // momentpai_checkbox, each greying the other button. Any other value only updates the
        // field.
        mBreaktype = breaktype;
        if (breaktype == 2) {
            momentbreak_checkbox.setChecked(true);
            momentbreak_checkbox.setTextColor(getResources().getColor(R.color.coclor_0c0c0c));
            momentpai_checkbox.setChecked(false);
            momentpai_checkbox.setTextColor(getResources().getColor(R.color.coclor_999999));

        } else if (breaktype == 1) {
            momentbreak_checkbox.setChecked(false);
            momentbreak_checkbox.setTextColor(getResources().getColor(R.color.coclor_999999));
            momentpai_checkbox.setChecked(true);
            momentpai_checkbox.setTextColor(getResources().getColor(R.color.coclor_0c0c0c));
        }
    }

    @Override
    public void initView() {
        // The title bar is optional in the layout, so its height is only adjusted when it is
        // found.
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        if (title_bar != null) {
            AppUtils.setViewHeight(title_bar, this);
        }

        // 投稿类型
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        momentbreak_checkbox = (RadioButton) findViewById(R.id.momentbreak_checkbox);
        momentpai_checkbox = (RadioButton) findViewById(R.id.momentpai_checkbox);
        // The listener is set before the default button is checked, so the setChecked call below
        // fires it and sets both mBreaktype and the text colours.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.momentbreak_checkbox:         // 速报
                        mBreaktype = 1;
                        momentbreak_checkbox.setTextColor(getResources().getColor(R.color.coclor_0c0c0c));
                        momentpai_checkbox.setTextColor(getResources().getColor(R.color.coclor_999999));
                        break;
                    case R.id.momentpai_checkbox:           // 拍客
                        mBreaktype = 2;
                        momentbreak_checkbox.setTextColor(getResources().getColor(R.color.coclor_999999));
                        momentpai_checkbox.setTextColor(getResources().getColor(R.color.coclor_0c0c0c));
                        break;
                }
            }
        });
        // Makes type 2 the starting choice through the listener above, matching the field's
        // initial value.
        momentpai_checkbox.setChecked(true);
        user_name = (TextView) findViewById(R.id.user_name);        // 用户昵称
        user_phone = (EditText) findViewById(R.id.user_phone);      // 用户电话
        breaking_content = (TextView) findViewById(R.id.breaking_content);         // 爆料内容
        enter_edit_content = (ImageView) findViewById(R.id.enter_edit_content);         // 跳转编辑爆料内容页面
        add_breaking_title_eidt = (EditText) findViewById(R.id.add_breaking_title_eidt);
        add_breaking_title_size = (TextView) findViewById(R.id.add_breaking_title_size);
        add_breaking_content_size = (TextView) findViewById(R.id.add_breaking_content_size);
        breaking_phone = (TextView) findViewById(R.id.breaking_phone);
        breaking_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the posting-guide page as a ServiceInfoVo under the "news_detail" key.
                ServiceInfoVo serviceInfoVo = new ServiceInfoVo();
                serviceInfoVo.setServiceName("投稿说明");
                serviceInfoVo.setServiceUrl("https://news.example/appClient/moment_breakingDesc.html");
                Bundle bundle = new Bundle();
                bundle.putSerializable("news_detail", serviceInfoVo);
                IntentSelector.openActivity(CreateBreakingNewsActivity.this, UserQuestionActivity.class, bundle, 0, 2);
            }
        });
        // Keeps the title counter at "n/80" as the user types.
        add_breaking_title_eidt.addTextChangedListener(new TextTouchListener(add_breaking_title_size, 80));
        area_location = (TextView) findViewById(R.id.area_location);
        meidia_recycleview = (RecyclerView) findViewById(R.id.meidia_recycleview);

        // 添加点击文本框跳转到编辑页面，编辑完以后，将内容返回并显示到文本框上，onActivityResult接收返回的回调
        breaking_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current body text to the editor so editing continues from it. The
                // editor's reply comes back with request code 8198.
                String editText = breaking_content.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("editText", editText);
                IntentSelector.openActivity(CreateBreakingNewsActivity.this, EditBreakingContentActivity.class,
                        bundle, 8198, 4);
            }
        });
        // 添加点击文本框跳转到编辑页面，编辑完以后，将内容返回并显示到文本框上，onActivityResult接收返回的回调
        enter_edit_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as tapping the text itself, so both views open the editor with the
                // current body.
                String editText = breaking_content.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("editText", editText);
                IntentSelector.openActivity(CreateBreakingNewsActivity.this, EditBreakingContentActivity.class,
                        bundle, 8198, 4);
            }
        });
        // 投稿区域，跳转到百度POI选择区域
        area_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked place returns through onActivityResult, which accepts it only with
                // request code 1 and result code 3.
                IntentSelector.openActivity(CreateBreakingNewsActivity.this, BaiduLocationPOIActivity.class, null, 1, 4);
            }
        });
    }


    /**
     * Prefills from stored user info when present. Either field stays as laid out when its value
     * is null.
     */
    public void initDate() {
        // 回显用户个人信息
        UserInfoVo infoVo = Config.getInstance().getUserInfoVo(this);
        if (infoVo != null) {
            String nickName = infoVo.getNickName();
            if (nickName != null) {
                user_name.setText(nickName);
            }
            String mobileNum = infoVo.getPhoneNum();
            if (mobileNum != null) {
                user_phone.setText(mobileNum);
            }
        }
    }

    // 初始化适配器
    public void initAdapter(String signature) {
        // Runs only after the signature reply, because the adapter is built with that signature.
        manager = new GridLayoutManager(this, 3);   // 3表示3列的网格布局
        createBreakingNewsRecycleViewAdapter = new CreateBreakingNewsRecycleViewAdapter(this, this, signature);
        meidia_recycleview.setLayoutManager(manager);
        createBreakingNewsRecycleViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        meidia_recycleview.setAdapter(createBreakingNewsRecycleViewAdapter);
        meidia_recycleview.setItemAnimator(new DefaultItemAnimator());
        // 点击事件的处理
        createBreakingNewsRecycleViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the add tile and the delete icon inside an item are handled; other child
                // clicks are ignored.
                switch (view.getId()) {
                    case R.id.add_layout:   // 添加样式
                        // With more than the lone add tile present and a kind already chosen, the
                        // picker reopens for that kind. Otherwise the user is first asked to
                        // choose images or video.
                        if (adapter.getData().size() > 1 && chooseType != 0) {
                            filesChoose(chooseType);
                            break;
                        } else {
                            showOpinionDialog();
                        }
                        break;
                    case R.id.image_delete:   // 删除图片或视频
                        // The last item's type is read before removal. That tells whether the list
                        // was full, meaning no add tile sat at the end.
                        int size = adapter.getData().size();
                        int itemType = ((ImageVideoMultipleItem) adapter.getItem(size - 1)).getItemType();
                        createBreakingNewsRecycleViewAdapter.getData().remove(position);
                        createBreakingNewsRecycleViewAdapter.notifyItemRemoved(position);
                        createBreakingNewsRecycleViewAdapter.notifyItemRangeChanged(position,
                                createBreakingNewsRecycleViewAdapter.getItemCount());
                        // After a video is deleted, initData(null) puts an add tile at the front
                        // of the list.
                        if (chooseType == 2) {
                            initData(null);
                        } else if (itemType != 3) {
                            ImageModel model = new ImageModel();
                            ImageVideoMultipleItem item = new ImageVideoMultipleItem(model, 3);
                            createBreakingNewsRecycleViewAdapter.addData(size - 1, item);
                            createBreakingNewsRecycleViewAdapter.notifyItemChanged(size - 1);
                        }
                        break;
                }
            }
        });
    }


    // 上传签名
    public String Signature;

    // 获取签名
    public void initGetSignature() {
        // The request reports back through the handler with what 4183, whose branch builds the
        // adapter.
        MelrarioCloudGetSignatureRequest melrarioCloudGetSignatureRequest = new MelrarioCloudGetSignatureRequest();
        melrarioCloudGetSignatureRequest.setHandler(handler);
        new Thread(melrarioCloudGetSignatureRequest).start();
    }

    // 初始化数据列表
    public void initData(List<ImageVideoMultipleItem> list) {
        // Reuses the adapter's own list when it already has items, so new entries are added to
        // what is shown.
        List<ImageVideoMultipleItem> itemList;
        if (createBreakingNewsRecycleViewAdapter.getData().size() == 0) {
            itemList = new ArrayList<>();
        } else {
            itemList = createBreakingNewsRecycleViewAdapter.getData();
        }
        // With nothing new, an add tile (type 3, empty ImageModel) is inserted at the front and
        // setVideocanclePublish is called on the adapter.
        if (list == null || list.size() == 0) {
            ImageModel model = new ImageModel();
            ImageVideoMultipleItem imageVideoMultipleItem = new ImageVideoMultipleItem(model, 3);
            itemList.add(0, imageVideoMultipleItem);
            createBreakingNewsRecycleViewAdapter.setVideocanclePublish();
            createBreakingNewsRecycleViewAdapter.setNewData(itemList);
            createBreakingNewsRecycleViewAdapter.notifyDataSetChanged();
        } else {
            // Drops the first add tile, appends the picked items, then re-adds a tile at the end
            // if there is room. For example, 3 images plus tile with 2 new images gives 3, then 5,
            // then 6 with the tile.
            if (itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).getItemType() == 3) {
                        itemList.remove(i);
                        break;
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    itemList.add(list.get(i));
                }

                // Only images get a trailing add tile, and only below 9 entries. A video list ends
                // without one.
                if (itemList.size() < 9 && chooseType == 1) {
                    ImageModel model = new ImageModel();
                    ImageVideoMultipleItem imageVideoMultipleItem = new ImageVideoMultipleItem(model, 3);
                    itemList.add(itemList.size(), imageVideoMultipleItem);
                }
                createBreakingNewsRecycleViewAdapter.setNewData(itemList);
                createBreakingNewsRecycleViewAdapter.notifyDataSetChanged();
            }
        }
    }

    // 弹出底部的弹窗
    private void showOpinionDialog() {
        // Maps choice 1 to video and 2 to images and passes the library's media type on to
        // filesChoose.
        FilesChooseDialog dialog = new FilesChooseDialog(this);
        dialog.setOnCallBack(new FilesChooseDialog.CallBack() {
            @Override
            public void onCallBack(int choose) {
                switch (choose) {
                    case 1: // 选中视频
                        filesChoose(PictureMimeType.ofVideo());
                        break;
                    case 2: // 选中图片
                        filesChoose(PictureMimeType.ofImage());
                        break;
                }
            }
        });
    }

    // 选择媒体文件上传
    public void filesChoose(int type) {
        // The new kind is stored before the result returns, because onActivityResult reads
        // chooseType to build items.
        chooseType = type;
        List<ImageVideoMultipleItem> list = createBreakingNewsRecycleViewAdapter.getData();
        int select;
        // Counts the filled slots: all 9 when the list is full with no add tile, otherwise size
        // minus the trailing tile.
        if (list.size() > 0) {
            if (list.size() == 9 && list.get(list.size() - 1).getItemType() != 3) {
                select = list.size();
            } else {
                select = list.size() - 1;
            }
            // Video allows one pick. Images allow the free slots, e.g. 4 entries with a tile gives
            // 3 filled and 9-3=6 allowed, and an empty list allows 9.
            if (type == 2) {        // 视频只能选一个
                select = 1;
            } else {
                select = 9 - select;
            }
        } else {
            select = 9;
        }
        // Compression is turned on only for images, and the result comes back under request code
        // 188.
        PictureSelector.create(this)
                .openGallery(chooseType)        // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style1)
                .maxSelectNum(select)            // 最大图片选择数量 int
                .minSelectNum(1)                 // 最小选择数量 int
                .imageSpanCount(4)              // 每行显示个数 int
                .selectionMode(2)               // 多选
                .previewImage(false)             // 是否可预览图片 true or false
                .previewVideo(false)             // 是否可预览视频 true or false
                .enablePreviewAudio(false)       // 是否可播放音频 true or false
                .isCamera(false)                 // 是否显示拍照按钮 true or false
                .isZoomAnim(true)              // 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)          // glide 加载图片大小 0~1之间
                .enableCrop(false)             // 是否裁剪 true or false
                .circleDimmedLayer(true)     // 是否圆形裁剪 true or false
                .hideBottomControls(true)      // 是否隐藏uCrop工具栏 true or false
                .rotateEnabled(true)             // 裁剪是否可旋转图片 true or false
                .compress(chooseType == 1)                  // 图片压缩
                .minimumCompressSize(300)       // 小于多少kb的图片不压缩 int
                .cropCompressQuality(80)        // 裁剪压缩质量 int
                .hideBottomControls(true)      // 是否隐藏uCrop工具栏 true or false
                .isGif(true)                   // 是否显示gif图片 true or false
                .openClickSound(false)          // 是否开启点击声音 true or false
                .forResult(188);    //结果回调onActivityResult code
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Place result: the four values are stored for submit and the place name is shown.
        if (requestCode == 1 && resultCode == 3) {
            detailAddr = data.getStringExtra("detailAddr");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            addressName = data.getStringExtra("address");
            area_location.setText(addressName);
        }
        // Editor result: both codes must be 8198, and a null text leaves the body unchanged.
        if (requestCode == 8198 && resultCode == 8198) {
            if (data != null) {
                String editText = data.getStringExtra("editText");
                if (editText != null) {
                    breaking_content.setText(editText);
                    // The body counter uses the same red "n/2000" format as the title counter.
                    add_breaking_content_size.setText(Html.fromHtml("<font color='#d72007'>" + editText.length() + "</font>" + "/2000"));
                }
            }
        }
        if (requestCode == 188) {
            // Each picked file becomes an ImageModel with its path and, when the library
            // compressed it, the compressed path.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<ImageVideoMultipleItem> list = new ArrayList<>();
            if (selectList != null && selectList.size() > 0) {
                for (int i = 0; i < selectList.size(); i++) {
                    LocalMedia localMedia = selectList.get(i);
                    ImageModel imageModel = new ImageModel();
                    imageModel.setmCompressed(localMedia.isCompressed());
                    if (localMedia.isCompressed()) {
                        imageModel.setmCompressPath(localMedia.getCompressPath());
                    }
                    imageModel.setmPath(localMedia.getPath());
                    if (chooseType == 1) {
                        list.add(new ImageVideoMultipleItem(imageModel, 1));
                    } else if (chooseType == 2) {
                        // Orientation comes from the frame size: 1920x1080 or square gives 1,
                        // 1080x1920 gives 2.
                        if (localMedia.getWidth() >= localMedia.getHeight()) {
                            imageModel.setVideoType(1);
                        } else {
                            imageModel.setVideoType(2);
                        }
                        // Each video gets a cover image taken from a frame before it is added as a
                        // type 2 item.
                        String corveImagePath = getCorveImagePath(imageModel);
                        imageModel.setCoverImagePath(corveImagePath);
                        list.add(new ImageVideoMultipleItem(imageModel, 2));
                    }
                }
                // initData is only called with a non-empty list, so a cancelled pick leaves the
                // grid as it was.
                if (list.size() > 0) {
                    initData(list);
                }
            }
        }
    }

    // 获取视频封面图片地址
    public String getCorveImagePath(ImageModel imageModel) {
        // Returns null when the model has no path, and null when writing the cover fails.
        // Otherwise it returns the written file's path.
        MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
        String corvePath = null;
        String localPath = "";
        if (imageModel.getmPath() != null && !imageModel.getmPath().isEmpty()) {
            localPath = imageModel.getmPath();
        }
        if (!localPath.equals("")) {
            mMMR.setDataSource(localPath);
            Bitmap bmp = mMMR.getFrameAtTime();  //获取一帧
            // The cover is always written to the same file name in the app's files directory,
            // deleting any file already there.
            corvePath = getFilesDir() + File.separator + "corveImage.png";
            File file2 = new File(corvePath);
            if (file2.exists()) {
                file2.delete();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(corvePath);
                // Saved as PNG at quality 100; the quality value does not matter for PNG.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                String imageCorvePath = corvePath;
                File cornFile = new File(imageCorvePath);
                RequestOptions requestOptions = new RequestOptions();
                DiskCacheStrategy diskCacheStrategy;
                diskCacheStrategy = DiskCacheStrategy.NONE;
                requestOptions.diskCacheStrategy(diskCacheStrategy);
                requestOptions.skipMemoryCache(true);
            } catch (Exception e) {
                // Errors are logged and turned into a null return, so the item is added with a
                // null cover path.
                Log.e("TAG", "", e);
                return null;
            }

        }
        return corvePath;
    }

    // 添加点击事件
    @Override
    public void onClick(View v) {
        // Only the submit button is routed here; its listener is set in initTitleDayNight.
        switch (v.getId()) {
            case R.id.create_breaking_push:         // 提交
                pushUpdateBreaking();
                break;
        }

    }

    // 初始化标题配置
    public void initTitleDayNight() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);       // 导航栏图标
        create_breaking_push = (TextView) findViewById(R.id.create_breaking_push);        // 发布
        // Registers the activity itself as the submit button's listener.
        create_breaking_push.setOnClickListener(this);
        // 返回按钮，确认后退出
        title_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving needs confirmation: OK closes the screen and cancel only closes the
                // dialog.
                final AlertTitleDialog dialog = new AlertTitleDialog(CreateBreakingNewsActivity.this, getResources()
                        .getString(R.string.create_breaking_cancel_tost), getResources().getString(R.string.ok), getResources().getString(R.string.cancel));
                dialog.show();
                dialog.setOnCallBack(new AlertTitleDialog.CallBack() {
                    @Override
                    public void onCommit() {
                        dialog.dismiss();
                        CreateBreakingNewsActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Runs on the thread that created the activity. The background request threads post their
     * finished request object here as msg.obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 获取签名
                case 4183:
                    // If the signature request fails, no adapter is built and the media grid stays
                    // empty.
                    MelrarioCloudGetSignatureRequest request = (MelrarioCloudGetSignatureRequest) msg.obj;
                    boolean isSuc = request.isOperationSuccess();
                    if (isSuc) {
                        Signature = request.getSignature();
                        TXUGCPublishOptCenter.getInstance().prepareUpload(Signature);
                        // The signature is handed to the upload centre before the adapter is
                        // built, and initData(null) then shows the add tile.
                        initAdapter(Signature);
                        initData(null);
                    }
                    break;
                // 创建投稿
                case 4184:
                    MelrarioCloudCreateBreakingNewsRequest cloudCreateBreakingNewsRequest =
                            (MelrarioCloudCreateBreakingNewsRequest) msg.obj;
                    boolean create = cloudCreateBreakingNewsRequest.isOperationSuccess();
                    // Both a failed request and a result other than "success" close the loading
                    // dialog and pass the same retry message to T.show.
                    if (create) {
                        String createResult = cloudCreateBreakingNewsRequest.getResult();
                        // Only a successful request whose result is "success" closes the screen.
                        if ("success".equals(createResult)) {
                            dismissLoadingDlg();
                            T.show(CreateBreakingNewsActivity.this, "感谢您的投稿，我们会尽快处理哦", Toast.LENGTH_LONG);
                            CreateBreakingNewsActivity.this.finish();
                        } else {
                            dismissLoadingDlg();
                            T.show(CreateBreakingNewsActivity.this, "投稿失败，请重试", Toast.LENGTH_LONG);
                        }
                    } else {
                        dismissLoadingDlg();
                        T.show(CreateBreakingNewsActivity.this, "投稿失败，请重试", Toast.LENGTH_LONG);
                    }
                    break;
            }
        }
    };

    /**
     * Submit is skipped with a message when the title or phone is empty, or when any media item is
     * not marked uploaded. No request is started then.
     */
    private void pushUpdateBreaking() {
        BreakingNews breakingNews = new BreakingNews();
        String nickName;
        if (user_name.getText() != null) {
            nickName = user_name.getText().toString();
        } else {
            nickName = "";
        }
        String mobile;
        if (user_phone.getText() != null) {
            mobile = user_phone.getText().toString();
        } else {
            mobile = "";
        }
        String content;
        if (breaking_content.getText() != null) {
            content = breaking_content.getText().toString();
        } else {
            content = "";
        }
        String titleEdit;
        if (add_breaking_title_eidt.getText() != null) {
            titleEdit = add_breaking_title_eidt.getText().toString();
        } else {
            titleEdit = "";
        }
        // Only the title and phone are required; body, media and place may be empty.
        if (titleEdit.equals("") || mobile.equals("")) {
            T.show(CreateBreakingNewsActivity.this, "必填项不能为空", Toast.LENGTH_LONG);
        } else {
            // The adapter is null before the signature arrives, and then the post is sent with no
            // files.
            List<ImageVideoMultipleItem> list = createBreakingNewsRecycleViewAdapter != null
                    ? createBreakingNewsRecycleViewAdapter.getData() : new ArrayList<ImageVideoMultipleItem>();
            int size = list.size();
            List<BreakingNewsFile> breakingNewsFileList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                ImageVideoMultipleItem item = list.get(i);
                // Add tiles (type 3) are skipped, so only real images and videos become files.
                if (item.getItemType() != 3) {
                    ImageModel model = item.getModel();
                    // Each media model must report upload state 2. The first item that does not
                    // stops the submit with a message.
                    if (model == null || model.getIsUpdate() != 2) {
                        T.show(this, getString(R.string.choose_file_not_complete), Toast.LENGTH_LONG);
                        return;
                    } else {
                        BreakingNewsFile breakingNewsFile = new BreakingNewsFile();
                        breakingNewsFile.setFileType(item.getItemType());
                        // Images send their cloud URL. Videos send the cover URL, the file id and
                        // the orientation value set when picked.
                        if (chooseType == 1) {
                            breakingNewsFile.setUrlCloud(model.getUrl());
                        } else if (chooseType == 2) {
                            breakingNewsFile.setUrlCloud(model.getCoverImageUrl());
                            breakingNewsFile.setFileId(model.getFileId());
                            breakingNewsFile.setVideoType(model.getVideoType());
                        }
                        // Every file entry is sent with status 1.
                        breakingNewsFile.setStatus(1);
                        breakingNewsFileList.add(breakingNewsFile);
                    }
                }
            }
            breakingNews.setBreakingNewsFileList(breakingNewsFileList);
            breakingNews.setContent(content);
            breakingNews.setNickName(nickName);
            breakingNews.setTitle(titleEdit);
            breakingNews.setMobile(mobile);
            breakingNews.setBreakingNewsType(mBreaktype);
            // The place is attached only when a place result was received with a non-empty detail
            // address.
            if (area_location.getText() != null && detailAddr != null && !detailAddr.isEmpty()) {
                breakingNews.setDetailAddr(detailAddr);
                breakingNews.setProvince(province);
                breakingNews.setCity(city);
                breakingNews.setAddrName(addressName);
            }
            // The loading dialog stays up until the 4184 branch of the handler closes it.
            showLoadingDlg("正在提交，请稍后...");
            // Falls back to "-1" when no token is stored.
            String userToken = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
            MelrarioCloudCreateBreakingNewsRequest createBreakingNewsRequest = new MelrarioCloudCreateBreakingNewsRequest(breakingNews, userToken);
            createBreakingNewsRequest.setHandler(handler);
            // The request runs on its own thread and reports to the same handler with what 4184.
            new Thread(createBreakingNewsRequest).start();
        }
    }

    /**
     * Shows the watched field's length as a red "n/limit" counter and warns once the text is
     * longer than the limit.
     */
    public class TextTouchListener implements TextWatcher {
        TextView countView;
        int countSize;

        /**
         * The counter view and limit are fixed per instance, so each field needs its own watcher.
         */
        public TextTouchListener(TextView textView, int size) {
            this.countView = textView;
            this.countSize = size;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty or null text shows "0/limit"; any other length shows the same format with its
            // count.
            if (s != null && s.length() > 0) {
                if ((s.length()) == this.countSize - 0) {
                    this.countView.setText(Html.fromHtml("<font color='#d72007'>" + s.length() + "</font>" + "/" + countSize));
                } else {
                    this.countView.setText(Html.fromHtml("<font color='#d72007'>" + s.length() + "</font>" + "/" + countSize));
                }
            } else {
                this.countView.setText(Html.fromHtml("<font color='#d72007'>" + 0 + "</font>" + "/" + countSize));
            }
            // The text is not cut. For example, 85 characters with limit 80 shows "85/80" and
            // passes the warning to T.show on each change.
            if (s.length() > countSize) {
                T.show(CreateBreakingNewsActivity.this, "标题字数超过限制", Toast.LENGTH_LONG);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    // 判断EditText是否可以垂直滚动
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // When the text height equals the visible height there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // True when scrolled down or not yet at the bottom. For example, 500 content and 300
        // visible gives a difference of 200, and scrollY 0 is below 199, so it returns true.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
