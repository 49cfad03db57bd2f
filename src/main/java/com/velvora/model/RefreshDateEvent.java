package com.velvora.model;

/** Asks the study plan to move its exam countdown on by a day. */
public class RefreshDateEvent {
}
