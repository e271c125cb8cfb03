package androidx.lifecycle

abstract class m_2 : ef.w_2
