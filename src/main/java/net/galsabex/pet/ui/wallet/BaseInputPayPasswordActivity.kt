/*
 * Base screen for entering a pay password: it inflates the shared layout, keeps the password
 * passed in under "key_password" (empty when absent) and focuses the password input.
 */
package net.galsabex.pet.ui.wallet

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageButton
import com.dorvovex.common.plugin.view.PasswordInputView
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BasicActivity

@SuppressLint("Registered")
open class BaseInputPayPasswordActivity : BasicActivity() {

    companion object {}

    /**
     * 密码
     */
    protected lateinit var mPassword: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallet_activity_input_pay_password)
        mPassword = intent.getStringExtra("key_password").orEmpty()
        // Runs after setContentView so the views that initView looks up exist; subclasses override
        // it to add their own wiring.
        initView()
    }

    protected open fun initView() {
        findViewById<ImageButton>(ViewIds.ib_toolbar_left).setOnClickListener { finish() }
        findViewById<PasswordInputView>(ViewIds.et_pay_password).requestFocus()
    }
}
