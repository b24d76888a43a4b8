/*
 * Empty type passed to BindCallback.onSuccess; it carries no fields.
 */
package com.syvetor.basis.componentprovider.account;

public class UserBindInfoBean {
}
