// Stand-in for the megvii face-quality types (com.megvii.livenessdetection.c.a), which aren't
// served here.
package com.megvii.livenessdetection;

public class c {
    public enum a {
        FACE_NOT_FOUND, FACE_POS_DEVIATED, FACE_NONINTEGRITY, FACE_TOO_DARK, FACE_TOO_BRIGHT,
        FACE_TOO_SMALL, FACE_TOO_LARGE, FACE_TOO_BLURRY, FACE_OUT_OF_RECT
    }
}
