/*
 * Edits the family's description text. The loaded family info fills the field, and saving sends
 * the trimmed text under "description" to the base's default URLs.
 */
package net.galsabex.pet.ui.foster.apply;

import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.FamilyInfoEntity;
import net.galsabex.pet.utils.json.GsonHolder;

/**
 * 须知: shows the family's description and saves a new text.
 */
public class FosterNoticeActivity extends FosterFieldActivity {

    EditText description_et;

    @Override
    protected void initViews() {
        // super runs first, so the presenter and toolbar views exist before this screen's field is
        // found.
        super.initViews();
        description_et = findViewById(R.id.description_et);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_foster_notice;
    }

    @Override
    protected int getTitleRes() {
        return R.string.foster_notice_title;
    }

    /**
     * Saves the description; an empty field is refused with a hint.
     */
    @Override
    protected boolean putFields(Map<String, Object> params) {
        // The text is trimmed, so input made only of whitespace counts as empty and is refused.
        String description = description_et.getText().toString().trim();

        if (TextUtils.isEmpty(description)) {
            ToastUtils.showLong(getString(R.string.input_poster_notice));
            return false;
        }
        params.put("description", description);
        return true;
    }

    @Override
    protected void showLoaded(String result) {
        FamilyInfoEntity entity = GsonHolder.getGson().fromJson(result, FamilyInfoEntity.class);

        // A missing info object leaves the field unchanged.
        if (entity.getInfo() != null) {
            description_et.setText(entity.getInfo().getDescription());
        }
    }
}
