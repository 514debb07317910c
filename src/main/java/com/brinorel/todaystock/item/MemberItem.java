package com.brinorel.todaystock.item;

/**
 * The signed-in member; MainActivity only holds it.
 */
public class MemberItem {
}
