/*
 * A public final class that declares no members.
 */
package com.dalnelin.user;

public final class PlaceholderUtils
{
}
