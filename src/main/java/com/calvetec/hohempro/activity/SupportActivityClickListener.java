/*
 * Handles clicks for a SupportActivity2022 action chosen by the type code fixed at construction.
 * Code 0 opens the activity's selected PDF entries, 1 opens FqaMainActivity, and any other value
 * launches an installed app by package name. The listener keeps only the activity and the code,
 * and it reads the activity's lists at click time.
 */
package com.calvetec.hohempro.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.view.View;

import com.google.android.gms.internal.measurement.SharedHelpers;

import app.nav.GlideUtils;

import java.util.ArrayList;

final public class SupportActivityClickListener implements View.OnClickListener{
    public final int type;
    public final SupportActivity2022 activity;



    public SupportActivityClickListener(SupportActivity2022 activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SupportActivity2022 supportActivity = activity;
        String[] countryCodes = SupportActivity2022.countryCodes;

        switch (type) {
            case 0:

                // With zero entries nothing happens. Exactly one entry goes to LookAtPDFActivity2
                // together with productTypeEntityList when that list is non-null. Two or more
                // entries go to ProductPDFListActivity as a list.
                ArrayList selectedPdfList = supportActivity.supportList;
                if (selectedPdfList.size() > 0) {
                    Intent intent = new Intent();
                    if (selectedPdfList.size() == 1) {
                        intent.setClass(supportActivity.currentActivity, LookAtPDFActivity2.class);
                        // Each entry must be Parcelable, or this cast throws.
                        Parcelable parcelable = (Parcelable) selectedPdfList.get(0);
                        intent.putExtra("productInfoEntityInfo", parcelable);
                        ArrayList list = supportActivity.productTypeEntityList;
                        if (list != null) {
                            intent.putParcelableArrayListExtra("productTypeEntityList", list);
                        }

                        SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, 67108864, supportActivity.currentActivity, intent);
                    } else {
                        intent.setClass(supportActivity.currentActivity, ProductPDFListActivity.class);
                        intent.putParcelableArrayListExtra("psdListInfo", selectedPdfList);

                        SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, 67108864, supportActivity.currentActivity, intent);
                    }
                }

            break;
            case 1:
                Intent intentd = new Intent();
                intentd.setClass(supportActivity, FqaMainActivity.class);
                GlideUtils.getInstanceUnsafe().getClass();
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. setFlags replaces any earlier flags
                // instead of adding to them.
                intentd.setFlags(67108864);
                supportActivity.startActivity(intentd);
                break;
            default:
                try {
                    PackageManager packageManager = supportActivity.getPackageManager();
                    String wxPackageName = "com.tencent.mm";
                    // If the package has no launcher activity this returns null. getComponent()
                    // below then throws, the catch block runs, and nothing is launched.
                    Intent intent = packageManager.getLaunchIntentForPackage(wxPackageName);

                    // A fresh MAIN/LAUNCHER intent is built and only the component is copied over,
                    // so nothing else from the looked-up intent is carried along.
                    Intent intentqq = new Intent("android.intent.action.MAIN");
                    intentqq.addCategory("android.intent.category.LAUNCHER");
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                    int flags = 268435456;
                    intentqq.addFlags(flags);
                    ComponentName cn = intent.getComponent();
                    intentqq.setComponent(cn);
                    supportActivity.startActivity(intentqq);
                    return;
                } catch (Exception exception) {
                    // On failure the stack trace is printed and the user gets no feedback.
                    exception.printStackTrace();
                    return;
                }
        }


    }
}
