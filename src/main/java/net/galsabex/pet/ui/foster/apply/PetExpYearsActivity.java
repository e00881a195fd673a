/*
 * Edits the family's years of pet keeping. showLoaded parses the stored family info and fills the
 * field, and putFields puts the typed number into the request map under "years".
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
 * 养宠年限: shows the family's years of keeping pets and saves a new value.
 */
public class PetExpYearsActivity extends FosterFieldActivity {

    EditText years_et;

    @Override
    protected void initViews() {
        super.initViews();
        years_et = findViewById(R.id.years_et);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pet_exp_years;
    }

    @Override
    protected int getTitleRes() {
        return R.string.foster_pet_exp_years;
    }

    /**
     * Saves the years; an empty field is refused with a hint.
     */
    @Override
    protected boolean putFields(Map<String, Object> params) {
        // The text is trimmed first, so a field holding only spaces counts as empty.
        String years = years_et.getText().toString().trim();

        if (TextUtils.isEmpty(years)) {
            ToastUtils.showLong(getString(R.string.input_pet_exp_years));
            return false;
        }
        params.put("years", Integer.parseInt(years));
        return true;
    }

    @Override
    protected void showLoaded(String result) {
        // The reply is parsed as FamilyInfoEntity; when it has no info object, the field is left
        // alone.
        FamilyInfoEntity entity = GsonHolder.getGson().fromJson(result, FamilyInfoEntity.class);

        // 0 means not filled in yet, so the field stays empty for the hint.
        if (entity.getInfo() != null && entity.getInfo().getYears() != 0) {
            years_et.setText(String.valueOf(entity.getInfo().getYears()));
        }
    }
}
