/*
 * Shows one week's pet ranking in a RecyclerView and runs a three-step request chain through the
 * presenter, with each response routed by its integer flag in showResult. initView reads the week
 * argument, shows a loading state and sends the rank request (flag 0). That response builds a
 * header holding the user's own pets and a top-three podium, placed above the remaining ranks.
 * Tapping a canvassing button stores the pet in selectedPet and requests share titles (flag 1),
 * and that response opens the ticket dialog. Confirming a title sends the forward request (flag
 * 2), and that response opens the share dialog; selectedPet and rankList are the state these steps
 * share.
 */
package net.galsabex.pet.ui.foster.rank.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dorvovex.common.media.loading.StatusLayout;
import com.dorvovex.common.media.loading.WrappedView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseFragment;
import net.galsabex.pet.bean.ForWordInfoEntity;
import net.galsabex.pet.bean.PetInfo;
import net.galsabex.pet.bean.PullTicketShareEntity;
import net.galsabex.pet.bean.RankListEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.PullTicketDialogFragment;
import net.galsabex.pet.ui.dialog.SharePetRankDialog;
import net.galsabex.pet.ui.dialog.ShareTitleListDialogFragment;
import net.galsabex.pet.ui.dynamics.PetDynamicsActivity;
import net.galsabex.pet.ui.foster.rank.PetRankActivity;
import net.galsabex.pet.ui.foster.rank.adapter.MyPetRankAdapter;
import net.galsabex.pet.ui.foster.rank.adapter.PetRankAdapter;
import net.galsabex.pet.ui.foster.rank.adapter.PetRankOneThreeAdapter;
import net.galsabex.pet.ui.my.UserInfoActivity;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.utils.json.GsonHolder;
import net.galsabex.pet.utils.GsonUtils;

public class PetRankFragment extends BaseFragment<MobileAttributionPresenterImpl> implements MobileAttributionView {
    /**
     * Assigned by PetRankFragment_ViewBinding rather than in this class; attachPresenter wraps it
     * and showRankList fills it.
     */
    RecyclerView rv;
    private StatusLayout loadingView;
    private PetRankAdapter rankAdapter;
    private SharePetRankDialog sharePetRankDialog;
    private PetRankActivity rankActivity;
    /**
     * Read from the "week" argument and passed to every adapter; a value of 1 also makes
     * showResult send the prize section to the activity.
     */
    private int week;
    /**
     * Last tapped pet from any of the three lists; the ticket dialog's confirm callback reads it
     * when the forward request is built, not at tap time.
     */
    private RankListEntity.RankPetStaticBean selectedPet;
    /**
     * Null until a rank response arrives; showError uses that null to tell a failed rank load from
     * other failures, and requestForwardInfo reads its week date.
     */
    private RankListEntity rankList;
    private PullTicketDialogFragment pullTicketDialog;
    /**
     * Latest share-title response; detachPresenter and showShareTitleList read its list, so they
     * only run after a flag-1 response has set it.
     */
    private PullTicketShareEntity pullTicketShare;


    @Override
    protected void initPresenter() {
        // The host must be a PetRankActivity or this cast throws ClassCastException; it is used
        // for inflation, starting activities and the prize section.
        rankActivity = (PetRankActivity) getActivity();
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    public void showError(String msg) {
        // Only a failed rank list load leaves the loading view up, so other failures are ignored.
        if (rankList == null) {
            loadingView.restore();
            // An empty message falls back to the generic no-ranking string.
            loadingView.showEmpty(TextUtils.isEmpty(msg) ? getString(R.string.not_pet_rank) : msg, null);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_rank;
    }


    /**
     * Only wraps rv in a StatusLayout and shows the loading state; showResult and showError later
     * call restore on it, so this must run before any request is sent.
     */
    public void attachPresenter() {
        loadingView = new StatusLayout(new WrappedView(rv));
        loadingView.showLoading();
    }

    /**
     * Runs after a share-title response with code 0: it marks the first title checked and uses its
     * text as the dialog's initial title, or an empty string when there are no titles. The edit
     * callback opens the title list, and the confirm callback starts the forward request for
     * selectedPet.
     */
    public void detachPresenter() {
        if (pullTicketShare.getList().size() > 0) {
            pullTicketShare.getList().get(0).setIs_check(true);
        }
        pullTicketDialog = new PullTicketDialogFragment(pullTicketShare.getList().size() > 0 ? pullTicketShare.getList().get(0).getTitle() : "", new PullTicketDialogFragment.ShareTitleListener() {
            @Override
            public void onTitleEditRequested() {
                showShareTitleList();
            }

            @Override
            public void onTitleConfirmed(String shareTitle) {
                requestForwardInfo(selectedPet, shareTitle);
            }
        });
        pullTicketDialog.show(getChildFragmentManager(), "PullTicketDialogFragment");
    }

    public void showShareTitleList() {
        if (pullTicketShare.getList().size() > 0) {
            // Does nothing when there are no titles; a title picked from the list replaces the
            // text in the ticket dialog held in pullTicketDialog.
            new ShareTitleListDialogFragment(pullTicketShare.getList(), content -> pullTicketDialog.setShareTitle(content)).show(getChildFragmentManager(), "ShareTitleListDialogFragment");
        }
    }

    public void requestRankList() {
        Map<String,Object> required = new HashMap<>();
        // A missing or empty stored token sends no auth_token key at all, while week is always
        // sent.
        if(!TextUtils.isEmpty(SPUtils.getInstance().getString("auth_token"))){
            required.put("auth_token",SPUtils.getInstance().getString("auth_token"));
        }
        required.put("week", week);
        ApiClient.buildUrl("3.5.0", "rankpet/ranklist", required);
        // Flag 0 tells showResult that the response is the rank list.
        presenter.submitAttribution(required,0);
    }

    public void requestShareList(String pet_id) {
        Map<String,Object> required = new HashMap<>();
        required.put("pet_id", pet_id);
        ApiClient.buildUrl("3.6.0", "FosterFamily/get_share_list", required);
        // Flag 1 tells showResult that the response is the share-title list.
        presenter.submitAttribution(required,1);
    }


    @Override
    protected void initView(@NonNull View view) {
        // getArguments must be non-null here; without a "week" key getInt yields 0.
        week = getArguments().getInt("week");
        attachPresenter();
        requestRankList();
    }

    public void showRankList(RankListEntity rankListEntity) {
        //萌宠排行
        rankAdapter = new PetRankAdapter(week);
        View headView = LayoutInflater.from(rankActivity).inflate(R.layout.pet_rank_head, rankAdapter.getHeaderLayout());
        rankAdapter.addHeaderView(headView);
        //我的萌宠
        if (rankListEntity.getMy_pet_static().size() == 0) {
            // With no own pets, the title, list and divider of that header section are all hidden.
            headView.findViewById(R.id.my_pet_tv).setVisibility(View.GONE);
            headView.findViewById(R.id.my_pet_rv).setVisibility(View.GONE);
            headView.findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            RecyclerView petRv = headView.findViewById(R.id.my_pet_rv);
            MyPetRankAdapter myPetRankAdapter = new MyPetRankAdapter(week);
            LinearLayoutManager manager = new LinearLayoutManager(rankActivity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            petRv.setLayoutManager(manager);
            petRv.setAdapter(myPetRankAdapter);
            myPetRankAdapter.setNewData(rankListEntity.getMy_pet_static());
            // This list has no owner-avatar case, so only canvassing and pet image taps react.
            myPetRankAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                selectedPet = myPetRankAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.canvassing_tv:
                        requestShareList(selectedPet.getPet_id());
                        break;
                    case R.id.pet_img_iv:
                        openPetDynamics(selectedPet);
                        break;
                }
            });
        }
        //前三名数据集合
        List<RankListEntity.RankPetStaticBean> rankPetStatic = rankListEntity.getRank_pet_static();
        // The podium always has three slots in display order second, first, third, so first place
        // sits in the middle. Each slot takes the entry at the matching index only if its weekly
        // rank equals the expected number, and otherwise holds null. Example: ranks [1,2,3,4] give
        // [#2,#1,#3], ranks [1,1,3] give [null, first #1, #3], and a single entry ranked 1 gives
        // [null,#1,null].
        List<RankListEntity.RankPetStaticBean> oneThreeList = new ArrayList<>();
        if (rankPetStatic.size() >= 2 && rankPetStatic.get(1).getRank_num().getWeek_rank_num() == 2) {
            oneThreeList.add(rankPetStatic.get(1));
        } else {
            oneThreeList.add(null);
        }
        if (rankPetStatic.size() >= 1 && rankPetStatic.get(0).getRank_num().getWeek_rank_num() == 1) {
            oneThreeList.add(rankPetStatic.get(0));
        } else {
            oneThreeList.add(null);
        }
        if (rankPetStatic.size() >= 3 && rankPetStatic.get(2).getRank_num().getWeek_rank_num() == 3) {
            oneThreeList.add(rankPetStatic.get(2));
        } else {
            oneThreeList.add(null);
        }
        RecyclerView one_three_rv = headView.findViewById(R.id.pet_rank_one_three_rv);
        PetRankOneThreeAdapter petRankOneThreeAdapter = new PetRankOneThreeAdapter(week);
        one_three_rv.setLayoutManager(new GridLayoutManager(rankActivity, 3));
        one_three_rv.setAdapter(petRankOneThreeAdapter);
        petRankOneThreeAdapter.setNewData(oneThreeList);
        petRankOneThreeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedPet = petRankOneThreeAdapter.getData().get(position);
            // Podium slots may be null, so a tap on an empty place sets selectedPet to null and is
            // then ignored.
            if (selectedPet != null) {
                switch (view.getId()) {
                    case R.id.canvassing_tv:
                        requestShareList(selectedPet.getPet_id());
                        break;
                    case R.id.pet_img_iv:
                        openPetDynamics(selectedPet);
                        break;
                    case R.id.pet_master_iv:
                        openUserInfo(selectedPet.getUser_info());
                        break;
                }
            }
        });

        // The three loops each remove the first entry ranked 1, 2 and 3 in turn, so the main list
        // starts after the podium. Each loop breaks right after its remove, so the for-each
        // iterator never advances over the changed list. The list held by rankList is changed too.
        // Example: ranks [1,1,3,4] leave [1,4].
        for (RankListEntity.RankPetStaticBean rankPetStaticBean : rankPetStatic) {
            if (rankPetStaticBean.getRank_num().getWeek_rank_num() == 1) {
                rankPetStatic.remove(rankPetStaticBean);
                break;
            }
        }
        for (RankListEntity.RankPetStaticBean rankPetStaticBean : rankPetStatic) {
            if (rankPetStaticBean.getRank_num().getWeek_rank_num() == 2) {
                rankPetStatic.remove(rankPetStaticBean);
                break;
            }
        }
        for (RankListEntity.RankPetStaticBean rankPetStatic1 : rankPetStatic) {
            if (rankPetStatic1.getRank_num().getWeek_rank_num() == 3) {
                rankPetStatic.remove(rankPetStatic1);
                break;
            }
        }
        rv.setLayoutManager(new LinearLayoutManager(rankActivity));
        rv.setAdapter(rankAdapter);
        rankAdapter.setNewData(rankPetStatic);
        // Uses the same tap handling as the podium, over the entries left after the removals
        // above.
        rankAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedPet = rankAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.canvassing_tv:
                    requestShareList(selectedPet.getPet_id());
                    break;
                case R.id.pet_img_iv:
                    openPetDynamics(selectedPet);
                    break;
                case R.id.pet_master_iv:
                    openUserInfo(selectedPet.getUser_info());
                    break;

            }
        });
    }

    @Override
    public void showResult(String result, int request_flag) {
        switch (request_flag){
            case 0:
            //排行榜
                loadingView.restore();
                // rankList is assigned even for a non-zero code, and from then on showError no
                // longer touches the loading view.
                rankList = GsonUtils.fromJson(result, RankListEntity.class);
                if (rankList.getCode() != 0) {
                    loadingView.showEmpty(getString(R.string.not_pet_rank), null);
                } else {
                    // The ranking shows when either own pets or ranks exist; when both are empty
                    // the empty state shows instead.
                    if (rankList.getMy_pet_static().size() > 0 || rankList.getRank_pet_static().size() > 0) {
                        showRankList(rankList);
                    } else {
                        loadingView.showEmpty(getString(R.string.not_pet_rank), null);
                    }
                    // For week 1 the prize data goes to the activity whenever code is 0, even when
                    // the ranking is empty, so getBanner must be non-null here.
                    if (week == 1) {
                        rankActivity.showPrize(rankList.getWeek_date(), rankList.getBanner().getBanner_url(), rankList.getPrize());
                    }
                }
                break;
            case 1:
                pullTicketShare = GsonUtils.fromJson(result, PullTicketShareEntity.class);
                if (pullTicketShare.getCode() == 0) {
                    // Only a code of 0 opens the ticket dialog; other codes are dropped without
                    // any message.
                    detachPresenter();
                }
                break;
            case 2:
                ForWordInfoEntity forWardInfoEntity = GsonUtils.fromJson(result, ForWordInfoEntity.class);
                if (forWardInfoEntity.getCode() == 0) {
                    showShareDialog(forWardInfoEntity);
                }
                break;
        }
    }

    public void requestForwardInfo(RankListEntity.RankPetStaticBean bean, String shareTitle) {
        Map<String,Object> required = new HashMap<>();
        required.put("type", 24);
        required.put("pet_id", bean.getPet_id());
        // rankList is always set by now, because selectedPet only comes from lists built in
        // showRankList after a rank response.
        required.put("week_date", rankList.getWeek_date());
        required.put("pic", bean.getPet_img());
        required.put("pet_name", bean.getPet_name());
        required.put("rank_num", bean.getRank_num().getWeek_rank_num());
        // An empty title leaves the key out entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(shareTitle)) {
            required.put("title", shareTitle);
        }
        ApiClient.buildUrl("3.5.0", "forward/get_forward_info", required);
        // Flag 2 tells showResult that the response is the forward info.
        presenter.submitAttribution(required,2);
    }

    //分享
    public void showShareDialog(ForWordInfoEntity forWardInfoEntity) {
        // The dialog is created once and reused, and its arguments are replaced on every call so
        // each share shows the latest forward info. It is shown on the activity's fragment
        // manager, not on the child manager used by the ticket dialogs.
        if (sharePetRankDialog == null)
            sharePetRankDialog = new SharePetRankDialog(this);

        Bundle args = new Bundle();
        args.putString(sharePetRankDialog.getKeyTitle(), forWardInfoEntity.getTitle());
        args.putString(sharePetRankDialog.getKeyDescribe(), forWardInfoEntity.getDescribe());
        args.putString(sharePetRankDialog.getKeyUrl(), forWardInfoEntity.getUrl());
        args.putString(sharePetRankDialog.getKeyPicUrl(), forWardInfoEntity.getPic_url());
        sharePetRankDialog.setArguments(args);
        sharePetRankDialog.show(rankActivity.getSupportFragmentManager(), "share_pet_rank");
    }

    //打开萌宠动态
    public void openPetDynamics(RankListEntity.RankPetStaticBean bean) {
        // Only id, name and image are copied into the PetInfo sent as the "pet" extra.
        PetInfo petInfo = new PetInfo();
        petInfo.setPet_id(bean.getPet_id());
        petInfo.setPet_name(bean.getPet_name());
        petInfo.setPet_img(bean.getPet_img());
        Intent intent = new Intent(rankActivity, PetDynamicsActivity.class);
        intent.putExtra("pet", petInfo);
        rankActivity.startActivity(intent);
    }

    public void openUserInfo(RankListEntity.RankPetStaticBean.UserInfoBeanX userInfoBean) {
        Intent intent = new Intent(rankActivity, UserInfoActivity.class);
        // The user info travels as a JSON string under "user_info", so the receiving screen has to
        // parse it back.
        intent.putExtra("user_info", GsonHolder.getGson().toJson(userInfoBean));
        rankActivity.startActivity(intent);
    }
}
