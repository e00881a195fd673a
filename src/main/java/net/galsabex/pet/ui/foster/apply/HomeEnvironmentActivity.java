/*
 * Edits the family's residence type and floor area. Tapping the type label opens
 * ResidenceTypeDialogFragment with the current choice, and the picked number comes back through
 * showType, which stores it and sets the label. showLoaded feeds the server's stored type through
 * the same path. putFields sends the type, plus the area when one is typed.
 */
package net.galsabex.pet.ui.foster.apply;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.FamilyInfoBean;
import net.galsabex.pet.bean.FamilyInfoEntity;
import net.galsabex.pet.ui.dialog.ResidenceTypeDialogFragment;
import net.galsabex.pet.utils.json.GsonHolder;

/**
 * 家庭环境: the residence type (picked in ResidenceTypeDialogFragment: 1 unit residence,
 * 2 apartment, 3 villa) and the floor area.
 */
public class HomeEnvironmentActivity extends FosterFieldActivity {

    TextView tv_environment_name;

    EditText family_area;

    /**
     * 0 until a type is loaded or picked.
     */
    private int familyType;

    /**
     * Indexed by type minus one, so type 1 maps to index 0.
     */
    private final int[] typeNames = {R.string.dialog_unit_residence, R.string.dialog_apartment, R.string.dialog_villa};

    @Override
    protected void initViews() {
        super.initViews();
        tv_environment_name = findViewById(R.id.tv_environment_name);
        family_area = findViewById(R.id.family_area);
        tv_environment_name.setOnClickListener(v -> showTypeDialog());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_environment;
    }

    @Override
    protected int getTitleRes() {
        return R.string.foster_environment;
    }

    private void showTypeDialog() {
        ResidenceTypeDialogFragment dialog = new ResidenceTypeDialogFragment();
        dialog.setSelectedType(familyType);
        dialog.setListener(this::showType);
        dialog.show(getSupportFragmentManager(), "residence_type");
    }

    private void showType(int type) {
        familyType = type;
        // The value is kept even when it is out of range; only the label is skipped. Type 2 shows
        // typeNames[1], the apartment string, while 0 or 4 leaves the label as it was.
        if (type >= 1 && type <= typeNames.length) {
            tv_environment_name.setText(typeNames[type - 1]);
        }
    }

    /**
     * Saves type and area; without a type nothing is sent.
     */
    @Override
    protected boolean putFields(Map<String, Object> params) {
        if (familyType == 0) {
            ToastUtils.showLong(getString(R.string.input_family_environment_tips));
            return false;
        }
        params.put("family_type", familyType);
        String area = family_area.getText().toString().trim();
        if (!TextUtils.isEmpty(area)) {
            // Parsed to an int, so "120" is sent as 120; an empty field leaves the key out of the
            // request.
            params.put("family_area", Integer.parseInt(area));
        }
        return true;
    }

    @Override
    protected void showLoaded(String result) {
        FamilyInfoEntity entity = GsonHolder.getGson().fromJson(result, FamilyInfoEntity.class);
        FamilyInfoBean info = entity.getInfo();
        if (info == null) {
            return;
        }
        // TextUtils.isDigitsOnly returns true for an empty string, so the emptiness test must come
        // first; a stored "3" then shows the villa label.
        if (!TextUtils.isEmpty(info.getFamily_type()) && TextUtils.isDigitsOnly(info.getFamily_type())) {
            showType(Integer.parseInt(info.getFamily_type()));
        }
        if (info.getFamily_area() != 0) {
            family_area.setText(String.valueOf(info.getFamily_area()));
        }
    }
}
