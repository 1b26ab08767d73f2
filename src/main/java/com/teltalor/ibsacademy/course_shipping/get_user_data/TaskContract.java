/*
 * Contract between GetUserInfoFragment as the view and TaskPresenter, which validates a
 * TraineeModel and reports the first problem through ShowvalidateUserDataResult.
 */
package com.teltalor.ibsacademy.course_shipping.get_user_data;

import com.teltalor.ibsacademy.retrofit.model.trainee.TraineeModel;

public interface TaskContract {

    interface View {

        void getViewById(android.view.View view);

        void setAlreadyLoggedInTrainee();

        void ShowvalidateUserDataResult(String result);

    }

    interface Presenter {

        boolean validateUserData(TraineeModel user);


    }
}
