package net.norrorel.sdkv3;

public final class R {
  public static final class dimen{
    public static final int consent_layer_corner_radius = 0x7f070347;

    private dimen() {}
  }
  public static final class drawable{
    public static final int rounded_corner_background = 0x7f080295;

    private drawable() {}
  }
  private R() {}
}
