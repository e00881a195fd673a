/*
 * Lets the user manage three groups of images for the family given by the launching intent, and
 * saves them. On start it requests the family's stored images, and showResult fills the three
 * grids from the reply. Each grid shows up to nine images plus a trailing add tile; picked images
 * are appended to the group chosen through showImageDialog. Saving walks every image in group
 * order, one at a time: images that are already remote keep their server path, and the others are
 * copied, resized if large, and uploaded. After the last image, the three path lists are posted
 * together.
 */
package net.galsabex.pet.ui.foster.apply;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.nanchen.compresshelper.CompressHelper;
import com.dorvovex.common.media.CommonUtilsKt;
import com.dorvovex.common.media.ImagePicker;
import com.dorvovex.common.plugin.itemDecoration.GridItemDecoration;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.FosterImgEntity;
import net.galsabex.pet.bean.FosterImgsEntity;
import net.galsabex.pet.bean.UploadImgEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.AlertDialogFragmentJ;
import net.galsabex.pet.ui.dialog.DialogButtonListener;
import net.galsabex.pet.ui.dialog.ImageTypeDialog;
import net.galsabex.pet.ui.dialog.PreviewImageDialogFragment;
import net.galsabex.pet.ui.foster.apply.adapter.FosterUploadImgAdapter;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.AlertDialogHelper;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.LoadingDialog;
import net.galsabex.pet.utils.Md5Utils;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.StorageUtil;
import net.galsabex.pet.utils.json.GsonHolder;

/**
 * Every network reply arrives in showResult with the tag given to the presenter: 0 for one image
 * upload, 1 for the save, 2 for the image list.
 */
public class FosterUploadImgActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    private FosterUploadImgActivity context;
    private int familyId;
    /**
     * Read from the intent. With 0, a successful save shows a toast and finishes; any other value
     * shows a confirmation dialog instead.
     */
    private int uploadType = 0;
    LoadingDialog uploadDialog;
    //上传图片的状态
    private int uploadIndex = 0;

    TextView tv_toolbar_title;
    Button bt_toolbar_right;
    RecyclerView foster_images_one;
    RecyclerView foster_images_two;
    RecyclerView foster_images_three;


    private FosterUploadImgAdapter adapterOne;

    /**
     * Image sources for group one, in display order: https URLs of images already on the server,
     * or content or camera URI strings for images picked here.
     */
    private ArrayList<String> pathsOne = new ArrayList<>();

    /**
     * Tiles for grid one, one per entry of pathsOne in the same order, plus a trailing add tile
     * while there are fewer than nine. The close handler removes the same index from both lists,
     * so they must stay aligned.
     */
    private ArrayList<FosterImgEntity> entitiesOne = new ArrayList<>();
    private FosterUploadImgAdapter adapterTwo;
    private ArrayList<String> pathsTwo = new ArrayList<>();
    private ArrayList<FosterImgEntity> entitiesTwo = new ArrayList<>();
    private FosterUploadImgAdapter adapterThree;
    private ArrayList<String> pathsThree = new ArrayList<>();
    private ArrayList<FosterImgEntity> entitiesThree = new ArrayList<>();
    /**
     * Kept as a field so that showResult can delete it once the upload reply arrives.
     */
    File compressedFile;
    /**
     * Server-side paths for group one, filled during a save in upload order and sent by
     * attachPresenter.
     */
    private List<String> remoteOne;
    private List<String> remoteTwo;
    private List<String> remoteThree;
    /**
     * pathsOne, pathsTwo and pathsThree joined in that order. The index ranges that map an upload
     * back to its group depend on this order.
     */
    List<String> allPaths;

    private ImageTypeDialog imageTypeDialog = new ImageTypeDialog(true);
    /**
     * Stays -1 until showImageDialog runs; while it is -1, picked images go to no group.
     */
    private int pendingSlot = -1; // 0,1,2 对应 one/two/three

    /**
     * A tile flagged as add, showing the plus drawable instead of an image.
     */
    private FosterImgEntity createAddEntity() {
        return new FosterImgEntity(R.drawable.ic_add_black_2x, true);
    }

    /**
     * Sets up grid one with four columns and only the add tile. Its child clicks remove an image,
     * open the picker for the add tile, or preview the group's photos.
     */
    private void initOneImages() {
        entitiesOne.add(createAddEntity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        foster_images_one.addItemDecoration(createItemDecoration());
        foster_images_one.setLayoutManager(gridLayoutManager);
        adapterOne = new FosterUploadImgAdapter();
        foster_images_one.setAdapter(adapterOne);
        adapterOne.setNewData(entitiesOne);
        adapterOne.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.close:
                    // The index is valid in pathsOne only because the add tile, which has no path,
                    // is always the last tile.
                    pathsOne.remove(position);
                    entitiesOne.remove(position);
                    // After a removal, the add tile comes back if the grid now holds fewer than
                    // nine tiles and does not end with one. For example, a full grid of 9 photos
                    // becomes 8 photos followed by the add tile.
                    if (!(entitiesOne.size() >= 9)) {
                        if (!(entitiesOne.get(entitiesOne.size() - 1).isAdd())) {
                            entitiesOne.add(createAddEntity());
                        }
                    }
                    adapterOne.notifyDataSetChanged();
                    break;
                case R.id.iv:
                    // Reads the tile from the adapter's data, which is the same list as
                    // entitiesOne after setNewData.
                    boolean add = ((FosterImgEntity) adapterOne.getData().get(position)).isAdd();
                    if (add) {
                        showImageDialog(0);
                    } else {
                        ArrayList<String> photos = new ArrayList<String>();
                        // The add tile is skipped, and it is always last, so the tapped position
                        // is also the photo's index in this preview list.
                        for (FosterImgEntity photo : entitiesOne) {
                            if (!photo.isAdd()) {
                                photos.add(photo.getImages_url().toString());
                            }
                        }
                        PreviewImageDialogFragment dialogFragment = new PreviewImageDialogFragment();
                        Bundle arg = new Bundle();
                        arg.putStringArrayList(dialogFragment.getImageArgKey(), photos);
                        arg.putInt(dialogFragment.getPositionArgKey(), position);
                        dialogFragment.setArguments(arg);
                        dialogFragment.show(getSupportFragmentManager(), "one_foster_image");
                    }
                    break;

            }
        });

    }

    /**
     * Same behaviour as initOneImages, for grid two, its lists, and picker group 1.
     */
    private void initTwoImages() {
        entitiesTwo.add(createAddEntity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        foster_images_two.addItemDecoration(createItemDecoration());
        foster_images_two.setLayoutManager(gridLayoutManager);
        adapterTwo = new FosterUploadImgAdapter();
        foster_images_two.setAdapter(adapterTwo);
        adapterTwo.setNewData(entitiesTwo);
        adapterTwo.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.close:
                    pathsTwo.remove(position);
                    entitiesTwo.remove(position);
                    if (!(entitiesTwo.size() >= 9)) {
                        if (!(entitiesTwo.get(entitiesTwo.size() - 1).isAdd())) {
                            entitiesTwo.add(createAddEntity());
                        }
                    }
                    adapterTwo.notifyDataSetChanged();
                    break;
                case R.id.iv:
                    boolean add = ((FosterImgEntity) adapterTwo.getData().get(position)).isAdd();
                    if (add) {
                        showImageDialog(1);
                    } else {
                        ArrayList<String> photos = new ArrayList<String>();
                        for (FosterImgEntity photo : entitiesTwo) {
                            if (!photo.isAdd()) {
                                photos.add(photo.getImages_url().toString());
                            }
                        }
                        PreviewImageDialogFragment dialogFragment = new PreviewImageDialogFragment();
                        Bundle arg = new Bundle();
                        arg.putStringArrayList(dialogFragment.getImageArgKey(), photos);
                        arg.putInt(dialogFragment.getPositionArgKey(), position);
                        dialogFragment.setArguments(arg);
                        dialogFragment.show(getSupportFragmentManager(), "two_foster_image");
                    }
                    break;

            }
        });

    }

    /**
     * Same behaviour as initOneImages, for grid three, its lists, and picker group 2.
     */
    private void initThreeImages() {
        entitiesThree.add(createAddEntity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        foster_images_three.addItemDecoration(createItemDecoration());
        foster_images_three.setLayoutManager(gridLayoutManager);
        adapterThree = new FosterUploadImgAdapter();
        foster_images_three.setAdapter(adapterThree);
        adapterThree.setNewData(entitiesThree);
        adapterThree.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.close:
                    pathsThree.remove(position);
                    entitiesThree.remove(position);
                    if (!(entitiesThree.size() >= 9)) {
                        if (!(entitiesThree.get(entitiesThree.size() - 1).isAdd())) {
                            entitiesThree.add(createAddEntity());
                        }
                    }
                    adapterThree.notifyDataSetChanged();
                    break;
                case R.id.iv:
                    boolean add = ((FosterImgEntity) adapterThree.getData().get(position)).isAdd();
                    if (add) {
                        showImageDialog(2);
                    } else {
                        ArrayList<String> photos = new ArrayList<String>();
                        for (FosterImgEntity photo : entitiesThree) {
                            if (!photo.isAdd()) {
                                photos.add(photo.getImages_url().toString());
                            }
                        }
                        PreviewImageDialogFragment dialogFragment = new PreviewImageDialogFragment();
                        Bundle arg = new Bundle();
                        arg.putStringArrayList(dialogFragment.getImageArgKey(), photos);
                        arg.putInt(dialogFragment.getPositionArgKey(), position);
                        dialogFragment.setArguments(arg);
                        dialogFragment.show(getSupportFragmentManager(), "three_foster_image");
                    }
                    break;

            }
        });

    }

    /**
     * Each grid needs its own decoration, with the same spacer drawable used between rows and
     * between columns.
     */
    private RecyclerView.ItemDecoration createItemDecoration() {
        GridItemDecoration itemDecoration = new GridItemDecoration(this, false);
        itemDecoration.setHorizontalDivider(ContextCompat.getDrawable(App.getApplication(), R.drawable.space_p_2));
        itemDecoration.setVerticalDivider(ContextCompat.getDrawable(App.getApplication(), R.drawable.space_p_2));
        return itemDecoration;
    }

    private void startUpload() {
        // Each of the three groups must hold at least one image. Otherwise a toast names the
        // missing group and nothing is sent.
        if (pathsOne.size() == 0) {
            ToastUtils.showLong(getString(R.string.least_upload_master_pet_img));
            return;
        }
        if (pathsTwo.size() == 0) {
            ToastUtils.showLong(getString(R.string.least_upload_family_science));
            return;
        }
        if (pathsThree.size() == 0) {
            ToastUtils.showLong(getString(R.string.least_upload_quarters_science));
            return;
        }

        // The remote lists and allPaths are reset on each save, so that pressing save again after
        // a failure does not add paths twice.
        if (remoteOne == null) {
            remoteOne = new ArrayList<>();
        } else {
            remoteOne.clear();
        }
        if (remoteTwo == null) {
            remoteTwo = new ArrayList<>();
        } else {
            remoteTwo.clear();
        }
        if (remoteThree == null) {
            remoteThree = new ArrayList<>();
        } else {
            remoteThree.clear();
        }
        if (allPaths == null) {
            allPaths = new ArrayList<>();
        } else {
            allPaths.clear();
        }

        // Example: with 2, 3 and 1 images, allPaths holds 6 entries. Indexes 0 and 1 belong to
        // group one, 2 to 4 to group two, and 5 to group three.
        uploadIndex = 0;
        allPaths.addAll(pathsOne);
        allPaths.addAll(pathsTwo);
        allPaths.addAll(pathsThree);
        //开始上传图片
        uploadDialog = new LoadingDialog();
        uploadDialog.setContext(context);
        uploadDialog.setMessage(getString(R.string.upload_img_ing) + " " + 0 + "%");
        uploadDialog.setCancelable(true);
        uploadDialog.show();
        uploadNext();
    }

    @Override
    protected void initViews() {
        context = this;
        // The presenter must exist before initData, which sends the first request.
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // When family_id is absent, 0 is sent as the family.
        familyId = intent.getIntExtra("family_id", 0);
        uploadType = intent.getIntExtra("upload_type", 0);

        tv_toolbar_title.setText(getString(R.string.upload_img));
        bt_toolbar_right.setText(getString(R.string.save));
        // The grids and adapters are built before the list request, so that the tag 2 reply in
        // showResult finds them ready.
        initOneImages();
        initTwoImages();
        initThreeImages();
        detachPresenter();
    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Runs once every image has a server path. It posts the family and the three groups, each
     * serialized with GsonUtils.toJson3, using the stored auth_token.
     */
    public void attachPresenter() {
        //所有图片上传完成！
        //保存上传图片数据到服务器
        HashMap<String, Object> params = new HashMap<>();
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("family_id", familyId);
        params.put("foster_images1", GsonUtils.toJson3(remoteOne));
        params.put("foster_images2", GsonUtils.toJson3(remoteTwo));
        params.put("foster_images3", GsonUtils.toJson3(remoteThree));
        ApiClient.post("3.4.0", "FosterFamily/change_images", params);
        // The reply is handled by the tag 1 case in showResult.
        presenter.submitAttribution(params, 1);
    }

    /**
     * Requests the stored images for familyId; the reply is handled by the tag 2 case in
     * showResult.
     */
    public void detachPresenter() {
        //查询图片列表
        HashMap<String, Object> params = new HashMap<>();
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("family_id", familyId);
        ApiClient.post("3.4.0", "FosterFamily/famliy_images_list", params);
        presenter.submitAttribution(params, 2);
    }

    /**
     * Handles allPaths[uploadIndex] and continues the chain. Remote images advance at once, by a
     * direct call to this method. Local images send one upload request, and showResult calls this
     * method again when the reply arrives. The caller must have filled allPaths and reset
     * uploadIndex.
     */
    public void uploadNext() {
        //上传图片
        String uriStr = allPaths.get(uploadIndex);
        // An https entry came from the server list, so nothing is uploaded. The text after the
        // first ".net" in the URL is kept as the stored path.
        if (uriStr.startsWith("https://")) {
            //图片已经上传过了
            if (uploadIndex < pathsOne.size()) {
                remoteOne.add(uriStr.split("\\.net", 2)[1]);
            } else if (uploadIndex <= pathsOne.size() + pathsTwo.size() - 1) {
                remoteTwo.add(uriStr.split("\\.net", 2)[1]);
            } else {
                remoteThree.add(uriStr.split("\\.net", 2)[1]);
            }
            uploadIndex++;
            updateProgress();
            // Each already-uploaded image adds one nested call, and the chain ends in
            // attachPresenter after the last index.
            if (uploadIndex < allPaths.size()) {
                uploadNext();
            } else {
                attachPresenter();
            }
        } else {
            //进行上传
            RequestBody body;
            Map<String, RequestBody> files = new HashMap<>();

            Map<String, Object> params1 = new HashMap<>();
            params1.put("type", 11);
            // img_token is the MD5 of a fixed prefix followed by the current millisecond time, and
            // that same time is sent as img_timestamp.
            long time = new Date().getTime();
            params1.put("img_timestamp", time);
            params1.put("img_token", Md5Utils.md5("YOUR_IMAGE_TOKEN_SALT" + time));

            // The URI is copied to a temporary file first. If that fails, the save stops here with
            // a toast, and a new save starts again from index 0.
            File contentUriToTempImage1 = StorageUtil.INSTANCE.copyContentUriToTempImage(uriStr);
            if (contentUriToTempImage1 == null) {
                ToastUtils.showShort(R.string.foster_tip_image_read_fail);
                uploadDialog.dismiss();
                return;
            }
            // Only when getFileSizeMb reports more than 5 is the image re-encoded. It is written
            // as JPEG, fit within 720 by 960 at quality 100, to compress_tmp in the cache
            // directory. The part keeps the original temp file's name.
            if (PetUtils.getInstance().getFileSizeMb(contentUriToTempImage1) > 5) {
                compressedFile = new CompressHelper.Builder(this)
                        .setMaxWidth(720.0f)
                        .setMaxHeight(960.0f)
                        .setQuality(100)
                        .setFileName("compress_tmp")
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(CommonUtilsKt.getCachePath())
                        .build()
                        .compressToFile(contentUriToTempImage1);
                String extension1 = MimeTypeMap.getFileExtensionFromUrl(compressedFile.getPath());
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension1);
                // MimeTypeMap returns null for an unknown or missing extension, so the part falls
                // back to image/jpeg.
                if (type == null) type = "image/jpeg";
                body = RequestBody.create(okhttp3.MediaType.parse(type), compressedFile);
                try {
                    // The map key places a filename attribute after the part name myfiles. When
                    // the key is written inside the quoted name of a Content-Disposition header,
                    // the header also carries the URL-encoded file name.
                    files.put("myfiles\"; filename=\"" + URLEncoder.encode(contentUriToTempImage1.getName(), "utf-8"), body);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            } else {
                String extension = MimeTypeMap.getFileExtensionFromUrl(contentUriToTempImage1.getPath());
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (type == null) {
                    type = "image/jpeg";
                }
                body = RequestBody.create(okhttp3.MediaType.parse(type), contentUriToTempImage1);
                try {
                    files.put("myfiles\"; filename=\"" + URLEncoder.encode(contentUriToTempImage1.getName(), "utf-8"), body);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // The reply comes back to showResult with tag 0, where the next step of the chain
            // starts.
            presenter.requestAttribution(files, params1, 0);
        }
    }

    public void updateProgress() {
        // Integer percent of images finished. For example, 1 of 3 gives 33, and 6 of 6 gives 100.
        int jd = uploadIndex * 100 / allPaths.size();
        //上传进度
        if (jd <= 100) {
            uploadDialog.setContext(context);
            uploadDialog.setMessage(getString(R.string.upload_img_ing) + " " + jd + "%");
            uploadDialog.setCancelable(true);
            uploadDialog.show();
        }
    }

    @Override
    public void showResult(String data, int requestTag) {
        // Parses data according to requestTag, the tag that was passed with the request.
        switch (requestTag) {
            case 0:
                //上传照片
                UploadImgEntity uploadImgEntity = GsonHolder.getGson().fromJson(data, UploadImgEntity.class);
                // Only code 0 moves the chain forward. Any other code leaves uploadIndex unchanged
                // and sends no further request.
                if (uploadImgEntity.getCode() == 0) {
                    // Only a compressed copy is deleted; the temporary copy made from the URI is
                    // left in place.
                    if (compressedFile != null && compressedFile.exists()) {
                        compressedFile.delete();
                    }
                    // Uses the same index ranges as uploadNext, so upFile lands in the group the
                    // uploaded image came from.
                    if (uploadIndex < pathsOne.size()) {
                        remoteOne.add(uploadImgEntity.getUpfile());
                    } else if ((uploadIndex >= pathsOne.size()) && (uploadIndex <= (pathsOne.size() + pathsTwo.size() - 1))) {
                        remoteTwo.add(uploadImgEntity.getUpfile());
                    } else {
                        remoteThree.add(uploadImgEntity.getUpfile());
                    }
                    uploadIndex++;
                    updateProgress();
                    if (uploadIndex < allPaths.size()) {
                        uploadNext();
                    } else {
                        attachPresenter();
                    }
                }
                break;
            case 1:
                //  保存图片列表
                uploadDialog.dismiss();
                BaseBean baseBean = GsonHolder.getGson().fromJson(data, BaseBean.class);
                int code1 = baseBean.getCode();
                if (!(code1 == 0)) {
                    ToastUtils.showLong(baseBean.getMessage());
                    return;
                } else {
                    if (uploadType == 0) {
                        ToastUtils.showLong(getString(R.string.save_success));
                        finish();
                    } else {
                        // In the dialog, onNegativeClick finishes the screen and onPositiveClick
                        // does nothing.
                        AlertDialogHelper.instance.showJavaDialogWithOk("", getString(R.string.edit_foster_img_tips), getString(R.string.base_ok),
                                new DialogButtonListener() {
                                    @Override
                                    public void onPositiveClick(AlertDialogFragmentJ dialogFragmentJ, View view) {

                                    }

                                    @Override
                                    public void onNegativeClick(AlertDialogFragmentJ dialogFragmentJ, View view) {
                                        finish();
                                    }
                                }, getSupportFragmentManager(), "upload_img");
                    }
                }
                break;
            case 2:
                //查询图片列表
                FosterImgsEntity fosterImgsEntity = GsonHolder.getGson().fromJson(data, FosterImgsEntity.class);
                int code = fosterImgsEntity.getCode();
                // For each group the server returns with at least one image, the URLs are appended
                // to that group's paths and the tiles are rebuilt from them. An empty or missing
                // group keeps its lone add tile.
                if (code == 0) {
                    List<FosterImgsEntity.ImagesListBean.ImageGroupOneBean> _$1 = fosterImgsEntity.getImages_list().getImageGroupOne();
                    if ((_$1 != null) && (_$1.size() > 0)) {
                        entitiesOne.clear();
                        for (FosterImgsEntity.ImagesListBean.ImageGroupOneBean fosterImg :
                                _$1) {
                            String images_url_show = fosterImg.getImages_url_show();
                            // These are https URLs, which uploadNext later recognises as already
                            // uploaded.
                            pathsOne.add(images_url_show);
                        }
                        for (String images_url_show : pathsOne) {
                            FosterImgEntity fosterImgEntity = new FosterImgEntity(images_url_show, false);
                            entitiesOne.add(fosterImgEntity);
                        }
                        // With nine or more images no add tile is appended, so the grid offers no
                        // way to add more.
                        if (!(entitiesOne.size() >= 9)) {
                            entitiesOne.add(createAddEntity());
                        }
                        adapterOne.setNewData(entitiesOne);
                    }
                    List<FosterImgsEntity.ImagesListBean.ImageGroupTwoBean> _$2 = fosterImgsEntity.getImages_list().getImageGroupTwo();
                    if ((_$2 != null) && (_$2.size() > 0)) {
                        entitiesTwo.clear();
                        for (FosterImgsEntity.ImagesListBean.ImageGroupTwoBean fosterImg :
                                _$2) {
                            String images_url_show = fosterImg.getImages_url_show();
                            pathsTwo.add(images_url_show);
                        }
                        for (String images_url_show : pathsTwo) {
                            FosterImgEntity fosterImgEntity = new FosterImgEntity(images_url_show, false);
                            entitiesTwo.add(fosterImgEntity);
                        }
                        if (!(entitiesTwo.size() >= 9)) {
                            entitiesTwo.add(createAddEntity());
                        }
                        adapterTwo.setNewData(entitiesTwo);
                    }
                    List<FosterImgsEntity.ImagesListBean.ImageGroupThreeBean> _$3 = fosterImgsEntity.getImages_list().getImageGroupThree();
                    if ((_$3 != null) && (_$3.size() > 0)) {
                        entitiesThree.clear();
                        for (FosterImgsEntity.ImagesListBean.ImageGroupThreeBean fosterImg :
                                _$3) {
                            String images_url_show = fosterImg.getImages_url_show();
                            pathsThree.add(images_url_show);
                        }
                        for (String images_url_show : pathsThree) {
                            FosterImgEntity fosterImgEntity = new FosterImgEntity(images_url_show, false);
                            entitiesThree.add(fosterImgEntity);
                        }
                        if (!(entitiesThree.size() >= 9)) {
                            entitiesThree.add(createAddEntity());
                        }
                        adapterThree.setNewData(entitiesThree);
                    }

                }
                break;
        }

    }

    void onclick(View v) {
        switch (v.getId()) {
            case R.id.bt_toolbar_right:
                // startUpload runs only when isIntervalElapsed(2000) returns true, which gates
                // repeated taps on save.
                if (PetUtils.getInstance().isIntervalElapsed(2000)) {
                    startUpload();
                }
                break;
            case R.id.ib_toolbar_left:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_foster_upload_img;
    }

    /**
     * Records which group, 0, 1 or 2, the next picked images belong to, then shows the image
     * source dialog.
     */
    private void showImageDialog(int slot) {
        pendingSlot = slot;
        imageTypeDialog.show(getSupportFragmentManager(), "image_dialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 102 takes the single URI that ImagePicker kept for the camera. Code 101
        // reads the picked URIs from the returned intent. Any other code, or a result other than
        // RESULT_OK, is ignored.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 102) {
            handlePickedUri(ImagePicker.INSTANCE.getCameraUri());
        } else if (requestCode == 101) {
            handleIntentResult(data);
        }
    }

    private void handlePickedUri(Uri cameraUri) {
        switch (pendingSlot) {
            case 0:
                appendImages(uriToList(cameraUri), pathsOne, entitiesOne, adapterOne);
                break;
            case 1:
                appendImages(uriToList(cameraUri), pathsTwo, entitiesTwo, adapterTwo);
                break;
            case 2:
                appendImages(uriToList(cameraUri), pathsThree, entitiesThree, adapterThree);
                break;
        }
    }

    private ArrayList<String> uriToList(Uri cameraUri) {
        ArrayList<String> list = new ArrayList<>();
        // A null URI gives an empty list, and appendImages then returns without changes.
        if (cameraUri != null) list.add(cameraUri.toString());
        return list;
    }

    private void handleIntentResult(Intent data) {
        switch (pendingSlot) {
            case 0:
                appendFromIntent(data, pathsOne, entitiesOne, adapterOne);
                break;
            case 1:
                appendFromIntent(data, pathsTwo, entitiesTwo, adapterTwo);
                break;
            case 2:
                appendFromIntent(data, pathsThree, entitiesThree, adapterThree);
                break;
        }
    }

    private void appendFromIntent(Intent data, ArrayList<String> paths, ArrayList<FosterImgEntity> entities, FosterUploadImgAdapter adapter) {
        // Asks for at most the remaining room out of nine. For example, a group with 6 images
        // accepts at most 3 more.
        ArrayList<String> uris = ImagePicker.INSTANCE.getUriStrings(data, 9 - paths.size());
        appendImages(uris, paths, entities, adapter);
    }

    private void appendImages(ArrayList<String> newUris, ArrayList<String> paths, ArrayList<FosterImgEntity> entities, FosterUploadImgAdapter adapter) {
        // New URIs are appended to paths, and the tiles are rebuilt from the full path list, with
        // an add tile at the end while there are fewer than nine.
        if (newUris.isEmpty()) return;
        paths.addAll(newUris);
        entities.clear();
        for (String p : paths) {
            entities.add(new FosterImgEntity(p, false));
        }
        if (!(entities.size() >= 9)) {
            entities.add(createAddEntity());
        }
        adapter.setNewData(entities);
    }

}
