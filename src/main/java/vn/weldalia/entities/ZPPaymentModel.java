/*
 * Holds an app id and a transaction token as public mutable fields.
 */
package vn.weldalia.entities;

import vn.weldalia.core.BaseEntity;

public class ZPPaymentModel extends BaseEntity<ZPPaymentModel> {
    public int mAppId;
    public String zpTransToken;
}
