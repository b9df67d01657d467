package norradex.zionseong;

/** Automatically generated manifest class. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="norradex.zionseong.permission.C2D_MESSAGE"; //$NON-NLS-1$
  }
}
