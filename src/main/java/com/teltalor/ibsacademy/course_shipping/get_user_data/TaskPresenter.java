/*
 * Validates a trainee's fields in a fixed order: Arabic name, English name, email, phone, country,
 * then job. At the first failure it sends a message to task_view and returns false, and it returns
 * true only when all of them pass. task_view must be set before validateUserData is called.
 */
package com.teltalor.ibsacademy.course_shipping.get_user_data;

import android.text.TextUtils;

import com.teltalor.ibsacademy.retrofit.model.trainee.TraineeModel;
import com.teltalor.ibsacademy.utils.Validation;

public class TaskPresenter implements TaskContract.Presenter {
    TaskContract.View task_view;


    @Override
    public boolean validateUserData(TraineeModel user) {


        if (!Validation.validate_AR_Name(user.getArName())){

            task_view.ShowvalidateUserDataResult("تاكد من الاسم باللغه العربيه");
            return false;

        }else if (!Validation.validate_EN_Name(user.getEnName())){

            task_view.ShowvalidateUserDataResult("تاكد من الاسم باللغه الانجليزيه");
            return false;

        }
        else if (!Validation.validate_Email(user.getEmail())) {
            task_view.ShowvalidateUserDataResult("تاكد من الايميل الصحيح");
            return false;

        } else if (user.getMobile() == null || user.getMobile().trim().length() == 0 ||
                TextUtils.equals(user.getMobile(), "null") || TextUtils.isEmpty(user.getMobile())
        ) {

            task_view.ShowvalidateUserDataResult("تاكد من رقم الهاتف");
            return false;
        }
        else if (!Validation.validate_name(user.getCountry())){

            task_view.ShowvalidateUserDataResult("تاكد من تسجيل اسم الدوله");
            return false;
        } else if (!Validation.validate_name(user.getJob())){

            task_view.ShowvalidateUserDataResult("تاكد من تسجيل الوظيفه");
            return false;
        } else
            return true;

    }


}
