package logger

import logging.LogWriter

/**
 * The application's error log: logged errors go to logcat; [level] is the verbosity it was set up with.
 */
class DefaultLogger(val level: Int) : LogWriter()
