package com.evtavo.tempo;

import com.evtavo.tempo.activity.AnimationPage;
import com.evtavo.tempo.activity.LoginScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

    @Test
    public void notSignedInOpensLoginScreen() throws Exception {
        Robolectric.buildActivity(AnimationPage.class).setup();
        waitForStart(LoginScreen.class);
    }
}
