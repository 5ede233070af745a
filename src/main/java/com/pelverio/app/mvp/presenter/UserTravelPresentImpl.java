/*
 * UserTrip list presenter with no overrides; paging is all inherited.
 */
package com.pelverio.app.mvp.presenter;

import com.pelverio.app.mvp.contract.UserTravelContract;

public class UserTravelPresentImpl extends UserTravelContract.Presenter{
}
