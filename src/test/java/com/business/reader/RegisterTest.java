/*
 * Covers the validation-code flows on the register and forgotten-password screens against the test
 * server, reading each issued code back with lastCode. The register test checks the phone length
 * rule, the 60-second resend countdown run on the main looper, and that the new account ends up
 * logged in and can log in again with its password. The reset test checks the message for an
 * unregistered phone, then that the old password is refused and the new one works. A third test
 * leaves the register screen right after submitting.
 */
package com.business.reader;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.business.reader.ui.activity.ForgetPasswordActivity;
import com.business.reader.ui.activity.LoginActivity;
import com.business.reader.ui.activity.MainActivity;
import com.business.reader.ui.activity.RegisterActivity;
import com.business.reader.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with a validation code, reset the password with one. */
public class RegisterTest extends AppTest {

    @Test
    public void registerWithValidationCode() {
        MainActivity main = launch(MainActivity.class, new Intent());
        LoginActivity login = openLogin(main);
        press(login, R.id.register);
        RegisterActivity register = follow(login, RegisterActivity.class);
        String phone = newPhone();
        // Ten digits are one too few, so the code button keeps its text and no countdown starts.
        typeText(register, R.id.phone, phone.substring(0, 10));
        press(register, R.id.get_validate_code);
        assertEquals("获取验证码", ((TextView) register.findViewById(R.id.get_validate_code)).getText().toString());
        typeText(register, R.id.phone, phone);
        press(register, R.id.get_validate_code);
        assertTrue(screen(register).contains("60秒后重新获取"));
        waitUntil(() -> server().lastCode(phone) != null);
        // Idling 30 of the 60 seconds leaves 30 on the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(screen(register).contains("30秒后重新获取"));
        // Another 31 seconds brings the total to 61, past the full 60, so the button returns to
        // its first text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(screen(register).contains("获取验证码"));
        typeText(register, R.id.validate_code, server().lastCode(phone));
        typeText(register, R.id.password, "abc12345");
        press(register, R.id.register);
        // A successful register closes both the register screen and the login screen.
        waitUntil(() -> register.isFinishing() && login.isFinishing());
        waitUntil(() -> screen(main).contains("书友" + phone.substring(7)));
        assertTrue(UserUtils.isLoggedIn());
        // the new account logs in with the password it was made with
        UserUtils.logout();
        LoginActivity again = openLogin(main);
        typeText(again, R.id.phone, phone);
        typeText(again, R.id.password, "abc12345");
        press(again, R.id.login);
        waitUntil(again::isFinishing);
    }

    @Test
    public void resetPasswordWithValidationCode() {
        String phone = loginNewUser();
        UserUtils.logout();
        MainActivity main = launch(MainActivity.class, new Intent());
        LoginActivity login = openLogin(main);
        press(login, R.id.forget_password);
        ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);
        // a phone with no account gets the server's message and may ask again at once
        typeText(forget, R.id.phone, newPhone());
        press(forget, R.id.get_validate_code);
        // The error toast comes from the server's answer, so the test waits for it; the button is
        // not counting down, so another code can be asked for at once.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", ((TextView) forget.findViewById(R.id.get_validate_code)).getText().toString());
        // The code issued at registration is kept so that the new reset code can be told apart
        // from it.
        String registerCode = server().lastCode(phone);
        typeText(forget, R.id.phone, phone);
        press(forget, R.id.get_validate_code);
        waitUntil(() -> !registerCode.equals(server().lastCode(phone)));
        typeText(forget, R.id.validate_code, server().lastCode(phone));
        typeText(forget, R.id.password, "newpass1");
        press(forget, R.id.confirm);
        waitUntil(forget::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        typeText(login, R.id.phone, phone);
        // The old password "123456" must be refused after the reset.
        typeText(login, R.id.password, "123456");
        press(login, R.id.login);
        // Waiting for any toast other than the reset message catches the login answer.
        waitUntil(() -> !"修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("账号与密码不匹配"));
        typeText(login, R.id.password, "newpass1");
        press(login, R.id.login);
        waitUntil(login::isFinishing);
        waitUntil(() -> screen(main).contains("书友" + phone.substring(7)));
    }

    @Test
    public void leavingRegisterBeforeTheAnswer() {
        MainActivity main = launch(MainActivity.class, new Intent());
        LoginActivity login = openLogin(main);
        press(login, R.id.register);
        ActivityController<RegisterActivity> controller =
                Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        RegisterActivity register = controller.get();
        String phone = newPhone();
        typeText(register, R.id.phone, phone);
        press(register, R.id.get_validate_code);
        waitUntil(() -> server().lastCode(phone) != null);
        typeText(register, R.id.validate_code, server().lastCode(phone));
        typeText(register, R.id.password, "123456");
        register.findViewById(R.id.register).performClick();
        // the user goes back at once; the account is made all the same and logs in
        register.onBackPressed();
        // The screen is destroyed before the register answer is handled, yet login still finishes
        // and no toast is shown.
        controller.pause().stop().destroy();
        waitUntil(login::isFinishing);
        waitUntil(() -> screen(main).contains("书友" + phone.substring(7)));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
