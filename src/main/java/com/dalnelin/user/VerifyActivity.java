package com.dalnelin.user;

import com.dalnelin.user.base.BaseAct;

/**
 * Adds nothing to BaseAct; all behaviour is inherited.
 */
public class VerifyActivity extends BaseAct
{

}
