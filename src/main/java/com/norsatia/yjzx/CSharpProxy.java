package com.norsatia.yjzx;

/**
 * Handed in by the game's C# side through MainActivity.SetProxy; every SDK callback goes back
 * through it.
 */
public interface CSharpProxy {
    void Proxy(String funcName, String jsonStr);
}
