/*
 * Selects whether a list reply replaces the list or appends to it, and which layout state ends.
 */
package com.brilevel.fumes.http.callback;

/** 刷新或加载更多 */
public enum TypeSRL {
    REFRESH, LOAD_MORD
}
