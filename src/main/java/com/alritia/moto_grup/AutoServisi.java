package com.alritia.moto_grup;

import android.content.Intent;

import androidx.car.app.CarAppService;
import androidx.car.app.Session;

import unnamed.CarScreen;
import unnamed.MapNavigationScreen;

/* The car app service a car host starts: its session shows the map screen. */
public final class AutoServisi extends CarAppService {
    @Override
    public Session onCreateSession() {
        return new Session() {
            @Override
            public CarScreen onCreateScreen(Intent intent) {
                return new MapNavigationScreen(getCarContext());
            }
        };
    }
}
