/*
 * Gates SplashScreen.getLogoAndBackground behind the READ_PHONE_STATE permission with request code
 * 0. The check method runs it at once when the permission is held and otherwise asks the system.
 * SplashScreen forwards the answer to onRequestPermissionsResult, where a full grant runs it and a
 * denial calls one of the two denial handlers.
 */
package com.teltalor.ibsacademy;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashScreenPermissionsDispatcher {
  private static final int REQUEST_GETLOGOANDBACKGROUND = 0;

  private static final String[] PERMISSION_GETLOGOANDBACKGROUND = new String[] {"android.permission.READ_PHONE_STATE"};

  private SplashScreenPermissionsDispatcher() {
  }

  static void getLogoAndBackgroundWithPermissionCheck(SplashScreen target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOGOANDBACKGROUND)) {
      target.getLogoAndBackground();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOGOANDBACKGROUND, REQUEST_GETLOGOANDBACKGROUND);
    }
  }

  static void onRequestPermissionsResult(SplashScreen target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETLOGOANDBACKGROUND:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getLogoAndBackground();
        } else {
          // shouldShowRequestPermissionRationale is false after a denial with never ask again,
          // which selects that handler; true means a plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOGOANDBACKGROUND)) {
            target.showneverAskAgainForPhoneState();
          } else {
            target.showDeniedForPhoneState();
          }
        }
        break;
      default:
        break;
    }
  }
}
