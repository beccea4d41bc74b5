/*
 * Entry activity that opens MainActivity and then closes itself right away.
 */
package calbevio.jackpot.slots.module.launch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import calbevio.jackpot.slots.module.main.MainActivity;

public final class LaunchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this activity, so pressing back in MainActivity does not return here.
        this.finish();
    }
}
