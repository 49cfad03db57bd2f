package com.cyvelix.init;

/**
 * Which of the user's identities the help desk checks first: the email or the phone.
 */
public enum VerifyPriorityType {
    VerifyPriorityTypeEmail,
    VerifyPriorityTypePhone
}
