package com.elvofen.pthread_hook;

public final class R {
  private R() {
  }
}
