/*
 * Shows one dynamic received through the intent extra "dynamics": a toolbar with the author's
 * avatar, name and badges, a follow button, and an image or video fragment below. onCreate runs
 * initViews, bindData and addFragment in that order, then registers with EventBus; onDestroy
 * unregisters. The dynamics field is shared by all these steps. Follow requests and
 * FollowShieldEvent messages update the field's user info. A successful follow also hides the
 * button. Page create, resume, pause and leave are reported to LoadingUtils.
 */
package net.galsabex.pet.ui.dynamics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dorvovex.common.image.ImageLoaderFactory;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BasicActivity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.Dynamics;
import net.galsabex.pet.event.FollowShieldEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.network.ErrorLogger;
import net.galsabex.pet.rx.IoMainTransformer;
import net.galsabex.pet.ui.dynamics.info.ImageFragment;
import net.galsabex.pet.ui.dynamics.info.VideoPlayFragment;
import net.galsabex.pet.ui.my.UserInfoActivity;
import net.galsabex.pet.utils.DynamicUtils;
import net.galsabex.pet.utils.json.GsonHolder;
import net.galsabex.pet.utils.LoadingUtils;
import net.galsabex.pet.weight.CircleImageView;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作品详情界面
 */
public class WorksDetailsActivity extends BasicActivity implements View.OnClickListener {


	/**
	 * Holds this activity, used as the context when loading the avatar.
	 */
	private WorksDetailsActivity activity;

	Button attentionButton;
	CircleImageView avatarView;
	TextView nameView;
	ImageView sexView;
	ImageView vipView;
	ImageView founderView;

    /**
     * Filled from the intent in bindData. Every later method dereferences it and its user info, so
     * the extra must be present.
     */
    Dynamics dynamics = null;
	/**
	 * Read from the "slide_state" extra, default 0. Only the value 1 opens the fragment at the
	 * comments.
	 */
	int slideState = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_works_details);
		activity = this;
		LoadingUtils.Companion.onPageCreate(WorksDetailsActivity.class.getName());
		// The order matters: initViews must assign the views that bindData writes to. bindData
		// must set dynamics and slideState before addFragment reads them.
		initViews();
		bindData();
        addFragment();
		EventBus.getDefault().register(this);
	}

    public void initViews() {
        avatarView = (CircleImageView) findViewById(R.id.iv_toolbar_head);
        nameView = (TextView) findViewById(R.id.tv_toolbar_name);

        sexView = (ImageView) findViewById(R.id.iv_toolbar_sex);
        vipView = (ImageView) findViewById(R.id.iv_toolbar_vip);
        founderView = (ImageView) findViewById(R.id.iv_toolbar_founder);
        attentionButton = (Button) findViewById(R.id.bt_toolbar_attention);

        findViewById(R.id.ib_toolbar_back).setOnClickListener(this);
        findViewById(R.id.v_toolbar_user).setOnClickListener(this);

        attentionButton.setOnClickListener(this);
    }

    public void bindData() {
        dynamics = (Dynamics) getIntent().getSerializableExtra("dynamics");
		slideState = getIntent().getIntExtra("slide_state", 0);

        //初始化头像
        ImageLoaderFactory.Companion.create(activity).loadCircle(dynamics.getUser_info().getAvatar(), avatarView);
        //初始化昵称
        nameView.setText(dynamics.getUser_info().getNick_name());
        //初始化性别
        if ("1".equals(dynamics.getUser_info().getGender())) {
            sexView.setImageResource(R.mipmap.ic_sex_woman_sel_2x);
        } else if ("2".equals(dynamics.getUser_info().getGender())) {
            sexView.setImageResource(R.mipmap.ic_sex_man_sel_2x);
        } else {
            // Only the unknown case changes visibility. Known genders rely on the layout's own
            // visibility for the icon.
            sexView.setVisibility(View.GONE);
        }
        //初始化小V
        if (dynamics.getAuthentication_type() == 1) {
            vipView.setImageResource(R.mipmap.ic_v_yellow_2x);
        } else if (dynamics.getAuthentication_type() == 2) {
            vipView.setImageResource(R.mipmap.ic_v_blue_2x);
        } else if (dynamics.getAuthentication_type() == 3) {
            vipView.setImageResource(R.mipmap.ic_v_red_2x);
        } else {
            vipView.setVisibility(View.GONE);
        }

        //初始化官方认证
        if (dynamics.getUser_info().is_vip_user() == 1) {
            founderView.setVisibility(View.VISIBLE);
            avatarView.setBorderWidth(4);
            avatarView.setBorderColor(getResources().getColor(R.color.base_yellow));
        } else if(dynamics.getUser_info().is_vip_user() == 3){
            founderView.setVisibility(View.GONE);
            avatarView.setBorderWidth(3);
            avatarView.setBorderColor(getResources().getColor(R.color.white));
        } else {
            founderView.setVisibility(View.GONE);
            avatarView.setBorderWidth(3);
            avatarView.setBorderColor(getResources().getColor(R.color.base_red));
        }

        // The follow button is hidden when the author is the stored user, shielded, official or
        // already followed. Otherwise it is labelled with base_attention and shown.
        if (dynamics.getUser_info().getUser_id().equals(String.valueOf(SPUtils.getInstance().getString("user_id"))) || dynamics.getUser_info().is_shield() == 1 || dynamics.getUser_info().is_official() == 1 || dynamics.getUser_info().is_follow() == 1) {
            attentionButton.setVisibility(View.GONE);
        } else {
            attentionButton.setText(getString(R.string.base_attention));
            attentionButton.setVisibility(View.VISIBLE);
        }
    }

    public void addFragment() {
        // The dynamic's detail fragment, as DynamicInfoActivity shows it; slide state 1 opens it at
        // the comments.
        Fragment fragment = dynamics.getPub_type() != 1 ? new ImageFragment() : new VideoPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dynamics", dynamics);
        // show_comment is true only for slide state 1. Slide state 0 or a missing extra gives
        // false.
        bundle.putBoolean("show_comment", slideState == 1);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
    }

    /**
     * 关注用户
     */
    @SuppressLint    ("CheckResult")
    public void followUser() {
        if (DynamicUtils.instance.isLoggedIn()) {
            Map<String, Object> params = new HashMap<>(16);
            // Without a stored token an empty string is sent. The login check above normally
            // routes such users to toLogin first.
            params.put("auth_token", SPUtils.getInstance().getString("auth_token", ""));
            //关注用户的user_id
            params.put("follow_user_id", dynamics.getUser_info().getUser_id());
            // The parameters, the "1.0.0" string and the "follow/add_user" string are passed to
            // ApiClient.addCommonParams, which builds the map the service sends.
            Map<String, Object> map = ApiClient.addCommonParams("1.0.0", "follow/add_user", params);
            // The request runs through IoMainTransformer and is tied to the activity lifecycle via
            // bindToLifecycle, so a response arriving after the screen ends is not delivered.
            // Failures go to ErrorLogger.
            ApiClient.getService().request(map).compose(IoMainTransformer.ioMain()).compose(bindToLifecycle()).subscribe(this::onFollowResponse, new ErrorLogger());
        } else {
            toLogin();
        }

    }

    /**
     * response.string() consumes the body, so it is read exactly once here. The server message is
     * toasted for every code. Codes 0 and 1 both mark the author as followed and hide the button;
     * other codes leave the state unchanged.
     */
    private void onFollowResponse(ResponseBody response) throws Exception {
        BaseBean bean = GsonHolder.getGson().fromJson(response.string(),BaseBean.class);
        ToastUtils.showLong(bean.getMessage());
        switch (bean.getCode()) {
            case 0:
            case 1:
                dynamics.getUser_info().set_follow(1);
                attentionButton.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe
    public void onMessageEvent(FollowShieldEvent event) {
        // Events about other users are ignored, as are events when the author is the stored user.
        // Otherwise only the shield flag is copied; the follow button is not updated here.
        boolean isMe = dynamics.getUser_info().getUser_id().equals(String.valueOf(SPUtils.getInstance().getString("user_id")));
        if (!event.getUserId().equals(dynamics.getUser_info().getUser_id()) || isMe) {
            return;
        }
        dynamics.getUser_info().set_shield(event.getShield());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_toolbar_back://返回
                finish();
                break;
            case R.id.v_toolbar_user://点击用户
                // The page is reported as left before the user profile opens.
                LoadingUtils.Companion.onPageLeave();
				Intent intent=new Intent(WorksDetailsActivity.this, UserInfoActivity.class);
                // The author's user info is passed to UserInfoActivity as a JSON string made by
                // the shared Gson instance.
                intent.putExtra("user_info", GsonHolder.getGson().toJson(dynamics.getUser_info()));
				startActivity(intent);
                break;
            case R.id.bt_toolbar_attention:
                followUser();
                break;
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// On each resume the button is hidden again if the author matches the stored user id. This
		// path never makes the button visible.
		if (dynamics.getUser_info().getUser_id().equals(String.valueOf(SPUtils.getInstance().getString("user_id")))) {
			attentionButton.setVisibility(View.GONE);
		}
		LoadingUtils.Companion.onPageResume(WorksDetailsActivity.class.getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		LoadingUtils.Companion.onPagePause(WorksDetailsActivity.class.getName());
	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the register call at the end of onCreate, so a destroyed
		// activity no longer receives FollowShieldEvent.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
