package kr.norvirel.boozaridea.CustomScrollView;

/**
 * Direction of the last scroll movement.
 */
public enum ScrollState {
    /** Not moved. */
    STOP,
    /** Content moved up (scrollY grew): the user swiped up. */
    UP,
    /** Content moved down (scrollY shrank): the user swiped down. */
    DOWN
}
