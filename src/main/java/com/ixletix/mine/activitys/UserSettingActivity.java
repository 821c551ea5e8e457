/*
 * Hub for the user's own account: it shows the cached name and avatar, opens the name and password
 * screens, changes the avatar and logs out. The avatar change is a chain: a tap starts an image
 * pick, and onActivityResult hands the picked image to BitmapUtils.cropImage. The crop result's
 * bitmap is then saved to the cache directory and uploaded. HeaderUploadCallback passes the
 * returned URL to updateUserInfo, which sends it to the user-update API. A receiver registered in
 * onCreate and removed in onDestroy listens for SETTING_USER_NAME_TAG and refreshes the shown name
 * from the cached user.
 */
package com.ixletix.mine.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletix.R;

import app.api.ApiRequests;
import app.api.LocalDataManager;
import app.base.LoadingActivity;
import app.prefs.AddressStorage;
import app.user.User;
import app.util.BitmapUtils;
import app.util.JsonUtils;
import app.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 用户设置：头像、昵称、密码、退出登录
 */
public class UserSettingActivity extends LoadingActivity implements
        View.OnClickListener {

    /** 选择图片 */
    private static final int REQUEST_PICK_IMAGE = 1;
    /** 裁剪图片（BitmapUtils.cropImage 使用的请求码） */
    private static final int REQUEST_CROP_IMAGE = 2;

    private LinearLayout backLinearLayout;
    private LinearLayout headerLayout;
    private LinearLayout nameLayout;
    private LinearLayout passwdLayout;
    private Button logoutButton;
    TextView nameText;
    ImageView headerImage;
    /** 图片加载器 */
    ImageLoader imageLoader;
    /** 图片加载侦听器 */
    ImageLoadingListener loadingListener;
    /**
     * Kept in a field because the same instance must be passed to unregisterReceiver in onDestroy.
     */
    private UserNameReceiver nameReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_setting);

        String time = getIntent().getStringExtra("NAV_BACK_TITLE");
        timeText = (TextView) findViewById(R.id.nav_back_title);
        timeText.setText(time);

        String address = getIntent().getStringExtra("NAV_CENTER_TITLE");
        addressText = (TextView) findViewById(R.id.nav_center_title);
        addressText.setText(address);

        backLinearLayout = (LinearLayout) findViewById(R.id.nav_back_linear_layout);
        backLinearLayout.setOnClickListener(this);

        headerLayout = (LinearLayout) findViewById(R.id.user_header_layout);
        headerLayout.setOnClickListener(this);
        nameLayout = (LinearLayout) findViewById(R.id.user_name_layout);
        nameLayout.setOnClickListener(this);
        passwdLayout = (LinearLayout) findViewById(R.id.user_passwd_layout);
        passwdLayout.setOnClickListener(this);
        logoutButton = (Button) findViewById(R.id.logout_btn);
        logoutButton.setOnClickListener(this);

        headerImage = (ImageView) findViewById(R.id.user_header_image);
        nameText = (TextView) findViewById(R.id.user_name_text);

        imageLoader = ImageLoader.getInstance();
        loadingListener = new ActivityFadeInListener();
        // displayOptions is inherited. The same placeholder shows while loading, for an empty URI
        // and on failure, and the image is cached both in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.mine_logout_avatar)
                .showImageForEmptyUri(R.mipmap.mine_logout_avatar)
                .showImageOnFail(R.mipmap.mine_logout_avatar).cacheInMemory(true)
                .cacheOnDisk(true).build();

        User user = User.getCachedUser();
        if (user != null) {
            nameText.setText(user.getName());
            // With no header URL no load is started, so the image view keeps whatever the layout
            // gives it.
            if (StringUtils.isNotEmpty(user.getHeaderUrl())) {
                imageLoader.displayImage(user.getHeaderUrl(), headerImage,
                        displayOptions, loadingListener);
            }
        }

        nameReceiver = new UserNameReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("SETTING_USER_NAME_TAG");
        // Registered for the whole life of the screen, not only while it is visible, so a
        // broadcast sent while another screen is on top still arrives here.
        registerReceiver(nameReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay paired with the registration in onCreate: unregistering a receiver that was
        // never registered throws IllegalArgumentException, so moving either call alone breaks the
        // pair.
        unregisterReceiver(nameReceiver);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.nav_back_linear_layout:
                this.finish();
                overridePendingTransition(R.anim.pop_left_in,
                        R.anim.pop_left_out);
                break;
            case R.id.user_header_layout:
                // 选择头像图片
                intent = new Intent(Intent.ACTION_PICK);
                // Asks a gallery app for an image from external storage; the result comes back to
                // onActivityResult tagged REQUEST_PICK_IMAGE.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;
            case R.id.user_name_layout:
                intent = new Intent();
                bundle = new Bundle();
                // The child screens read these two extras for their title texts.
                bundle.putString("NAV_BACK_TITLE", "");
                bundle.putString("NAV_CENTER_TITLE", "");
                intent.putExtras(bundle);
                intent.setClass(this, ChangeNameActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.user_passwd_layout:
                intent = new Intent();
                bundle = new Bundle();
                bundle.putString("NAV_BACK_TITLE", "");
                bundle.putString("NAV_CENTER_TITLE", "");
                intent.putExtras(bundle);
                intent.setClass(this, ChangePasswdActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.logout_btn:
                logout();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled steps end here, so backing out of either the picker or the cropper leaves the
        // avatar unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE) {
            // 裁剪所选图片
            BitmapUtils.cropImage(this, data);
        } else if (requestCode == REQUEST_CROP_IMAGE) {
            Bundle extras = data.getExtras();
            // The cropped image arrives as a Bitmap parcelable under the data key; with no extras
            // or no bitmap, nothing is uploaded.
            Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
            if (bitmap != null) {
                // Every upload passes the same file name, header.png, in the cache directory.
                File file = BitmapUtils.saveBitmapToTemp(getCacheDir().getPath(),
                        bitmap, "header.png");
                ApiRequests.uploadImage(file, new HeaderUploadCallback(this));
            }
        }
    }

    /**
     * 上传成功后更新用户头像地址
     */
    public void updateUserInfo(String imageUrl) {
        // Called from HeaderUploadCallback with the uploaded image's URL. Only headerUrl is sent,
        // so for a URL u the body is {"headerUrl":"u"} as UTF-8 bytes, and UserSettingSaveCallback
        // handles the reply.
        User user = User.getCachedUser();
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "headerUrl", imageUrl);
        ByteArrayEntity body = null;
        try {
            body = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available
        }
        ApiRequests.updateUser(body, user.getUserId(),
                new UserSettingSaveCallback(this));
    }

    /**
     * 退出登录
     */
    private void logout() {
        User user = User.getCachedUser();
        if (user != null) {
            // Order matters: the user ID is read and its favorites removed before the cached user
            // is cleared.
            LocalDataManager.getInstance().removeFavoritesByUser(user.getUserId());
        }
        User.clearCachedUser();
        // Stored addresses are cleared too. The LOGIN_REFRESH_NOTICE broadcast lets listening
        // screens react to the logout before this screen closes.
        AddressStorage.clearAddress(this);
        Intent intent = new Intent();
        intent.setAction("LOGIN_REFRESH_NOTICE");
        sendBroadcast(intent);
        this.finish();
        overridePendingTransition(R.anim.pop_left_in, R.anim.pop_left_out);
    }

    /**
     * 昵称修改后刷新
     */
    public class UserNameReceiver extends BroadcastReceiver {
        final UserSettingActivity userSettingActivity = UserSettingActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("SETTING_USER_NAME_TAG".equals(intent.getAction())) {
                User user = User.getCachedUser();
                // The user is read when the broadcast arrives and handed to a Runnable posted on
                // nameText's queue, so the text changes after the current broadcast handling
                // returns.
                nameText.post(new UpdateUserSettingNameRunnable(this, user));
            }
        }
    }
}
