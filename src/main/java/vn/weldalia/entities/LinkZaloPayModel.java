/*
 * Holds an app id and a request id as public mutable fields.
 */
package vn.weldalia.entities;

import vn.weldalia.core.BaseEntity;

public class LinkZaloPayModel extends BaseEntity<LinkZaloPayModel> {
    public int mAppId;
    public String requestId;
}
