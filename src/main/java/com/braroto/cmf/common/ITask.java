package com.braroto.cmf.common;

/**
 * A job run by the TaskEngine.
 */
public interface ITask extends Runnable {
}
