// Stand-in for the CSMaster base SDK (sign-in and billing): the role events a game reports.
package com.cs.master.contacts;

public enum CSMasterGameAction {
    LOGIN, ENTER_SERVER, CREATE_ROLE, LEVEL_UP, ROLE_LOGOUT
}
