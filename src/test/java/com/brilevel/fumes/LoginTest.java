package com.brilevel.fumes;

import android.content.Intent;

import com.brilevel.fumes.ui.home.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends TestBase {
    @Test
    public void inspectorReachesHomeWithIsXc() {
        Intent intent = login("xc", "123456");
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(HomeActivity.JUMP_0_IS_XC, intent.getStringExtra("0"));
    }
}
