package com.garlevio.cab.ui;

class VerificationProgressRunnable implements Runnable {

    final RefreshTask host;

    VerificationProgressRunnable(RefreshTask host) {
        this.host = host;
    }

    // Advances the progress one step and ticks each verification once its step is reached.
    @Override
    public void run() {
        host.screen.progressView.increment(1);
        host.screen.progressCount = host.screen.progressCount + 1;
        // Each check fires once, because the count rises by exactly 1 per run. Step 20 sets both
        // the fb and phone boxes.
        if (host.screen.progressCount == 20) {
            host.screen.fbVerifiedCheck.setChecked(host.screen.profile.fb_verified);
        }
        if (host.screen.progressCount == 10) {
            host.screen.officialIdCheck.setChecked(host.screen.profile.official_id_verified);
        }
        if (host.screen.progressCount == 20) {
            host.screen.phoneCheck.setChecked(host.screen.profile.phone_verified);
        }
        if (host.screen.progressCount == 50) {
            host.screen.orgEmailCheck.setChecked(host.screen.profile.org_email_verified);
        }
        // Steps 10, 20 and 50 are reached before the timer stops only if maxProgress is at least
        // that large.
        if (host.screen.progressCount == host.screen.maxProgress) {
            host.screen.progressView.setProgress(host.screen.maxProgress);
            host.screen.timer.cancel();
            host.screen.timer.purge();
        }

    }
}
