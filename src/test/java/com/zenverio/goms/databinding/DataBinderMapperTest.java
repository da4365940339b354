/*
 * Inflates activity_login through DataBindingUtil under Robolectric and checks that the app's
 * binding mapper returns LoginBindingImpl. It then checks both directions of binding: a mobile
 * value set on AcdmLoginViewModel appears in the username field and makes the clear button
 * visible, and text set in the password field is written back to the view model's password.
 */
package com.zenverio.goms.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.zenverio.goms.kmg.binding.LoginBinding;
import com.zenverio.goms.kmg.binding.LoginBindingImpl;
import com.zenverio.goms.kmg.common.viewmodel.AcdmLoginViewModel;
import com.zenverio.goms.pvg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A layout inflated through DataBindingUtil gets its binding from the app's mapper.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    @Test
    public void loginLayoutIsBoundBothWays() {
        LoginBinding binding = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.activity_login, null, false);
        assertTrue(binding instanceof LoginBindingImpl);

        AcdmLoginViewModel viewModel = new AcdmLoginViewModel();
        viewModel.getMobile().set("lina");
        binding.setViewModel(viewModel);
        // Forces pending bindings to apply now; otherwise the view update waits for a later frame
        // and the field would still be empty when asserted.
        binding.executePendingBindings();
        assertEquals("lina", binding.usernameEdit.getText().toString());
        // The clear button shows only while there is text.
        assertEquals(View.VISIBLE, binding.clearUsernameButton.getVisibility());

        // Two-way binding listens for text changes, so the view model is updated by setText
        // itself, with no further executePendingBindings.
        binding.passwordEdit.setText("goms456");
        assertEquals("goms456", viewModel.getPassword().get());
    }
}
