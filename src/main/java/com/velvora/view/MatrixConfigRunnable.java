/*
 * Wraps ParallaxImageView.configureMatrix in a Runnable so the call can be posted and run later.
 */
package com.velvora.view;

class MatrixConfigRunnable implements Runnable {
    final ParallaxImageView view;
    MatrixConfigRunnable(ParallaxImageView view) {
        this.view = view;
    }
    @Override
    public void run() {
        view.configureMatrix();
    }
}
