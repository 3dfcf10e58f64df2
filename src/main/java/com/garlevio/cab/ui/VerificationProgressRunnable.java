package com.garlevio.cab.ui;

class VerificationProgressRunnable implements Runnable {

    final RefreshTask host;

    VerificationProgressRunnable(RefreshTask host) {
        this.host = host;
    }

    // Advances the progress one step and ticks each verification once its step is reached.
    @Override
    public void run() {
        host.screen.progressBar.increment(1);
        host.screen.animationStep = host.screen.animationStep + 1;
        // Each check fires once, because the count rises by exactly 1 per run. Step 20 sets both
        // the fb and phone boxes.
        if (host.screen.animationStep == 20) {
            host.screen.facebookCheckBox.setChecked(host.screen.user.fb_verified);
        }
        if (host.screen.animationStep == 10) {
            host.screen.officeIdCheckBox.setChecked(host.screen.user.official_id_verified);
        }
        if (host.screen.animationStep == 20) {
            host.screen.phoneCheckBox.setChecked(host.screen.user.phone_verified);
        }
        if (host.screen.animationStep == 50) {
            host.screen.organizationalEmailCheckBox.setChecked(host.screen.user.org_email_verified);
        }
        // Steps 10, 20 and 50 are reached before the timer stops only if progress is at least
        // that large.
        if (host.screen.animationStep == host.screen.progress) {
            host.screen.progressBar.setProgress(host.screen.progress);
            host.screen.animationTimer.cancel();
            host.screen.animationTimer.purge();
        }

    }
}
