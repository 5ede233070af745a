package com.litesuits.orm.db.enums;

/**
 * Stand-in for LiteOrm's key assignment kinds (LiteOrm is served by no registry): the caller
 * sets the key itself.
 */
public enum AssignType
{
    BY_MYSELF
}
