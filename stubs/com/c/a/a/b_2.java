// Stand-in for the rate-us dialog library's button listener (com.c.a.a.b_2).
package com.c.a.a;

public interface b_2 {

    void a();
}
