/*
 * Concrete CreditFu list presenter; all of its behavior is inherited.
 */
package com.pelverio.app.mvp.presenter;

import com.pelverio.app.mvp.contract.CreditFuContract;

public class CreditFuPresentImpl extends CreditFuContract.Presenter{
}
